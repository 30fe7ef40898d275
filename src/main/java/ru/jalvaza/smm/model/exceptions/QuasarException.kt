/*
 * Open base exception that also keeps its message in the msg property.
 */
package ru.jalvaza.smm.model.exceptions

open class QuasarException(val msg: String): Exception(msg)
