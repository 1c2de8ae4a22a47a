package com.zenbevex.nucleosnucleo

/**
 * Base of the request models.
 */
open class RequestModel
