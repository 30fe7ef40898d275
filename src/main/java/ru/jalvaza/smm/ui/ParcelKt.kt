/*
 * Writes Booleans to a Parcel as 1 or 0; any nonzero value reads back as true.
 */
package ru.jalvaza.smm.ui

import android.os.Parcel

fun Parcel.writeBoolean(value: Boolean) = writeInt(if (value) 1 else 0)
fun Parcel.readBoolean(): Boolean = readInt() != 0
