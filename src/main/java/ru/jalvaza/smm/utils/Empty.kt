/*
 * A stateless singleton with no members; every reference is the same instance.
 */
package ru.jalvaza.smm.utils

object Empty
