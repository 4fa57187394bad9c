package com.common.module.model

/**
 * The consent server's answer to the button selection it is told about; the app does not read
 * it, so it carries no fields.
 */
class ConsentResponse
