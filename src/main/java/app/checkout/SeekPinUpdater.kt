/*
 * Runnable that installs a `PriceRangeListener` on the range bar, then places the seek pin at
 * `pinIndex` plus `value`.
 */
package app.checkout

class SeekPinUpdater(val owner: PriceRangeChart, val pinIndex: Int, val value: Int) : Runnable {
    override fun run() {
        owner.rangeBar.setOnRangeBarChangeListener(
            PriceRangeListener(pinIndex, owner)
        )
        owner.rangeBar.setSeekPinByValue((pinIndex + value).toFloat())
    }
}
