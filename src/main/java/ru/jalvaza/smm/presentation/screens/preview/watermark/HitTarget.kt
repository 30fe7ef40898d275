/*
 * Names which part of a watermark a touch landed on and carries that watermark's list index;
 * NoTarget uses index -1.
 */
package ru.jalvaza.smm.presentation.screens.preview.watermark

sealed class HitTarget(val index: Int) {
    object NoTarget : HitTarget(-1)
    class DeleteTarget(index: Int) : HitTarget(index)
    class RotateTarget(index: Int) : HitTarget(index)
    class MoveTarget(index: Int) : HitTarget(index)
    class ScaleTarget(index: Int) : HitTarget(index)
    class OpacityTarget(index: Int) : HitTarget(index)
}
