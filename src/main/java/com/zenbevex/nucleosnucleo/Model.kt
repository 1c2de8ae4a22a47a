package com.zenbevex.nucleosnucleo

/**
 * Base of the response models.
 */
open class Model
