package com.zenbevex.nucleo.data

/**
 * Marks a repository's remote source.
 */
interface WebApi
