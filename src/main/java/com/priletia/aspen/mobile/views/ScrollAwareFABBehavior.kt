/*
 * Hides a floating action button while a RecyclerView scrolls down and shows it again when it
 * scrolls up, once start has attached the scroll listener.
 */
package com.priletia.aspen.mobile.views

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ScrollAwareFABBehavior {

    private val recyclerView : RecyclerView
    private val floatingActionButton: FloatingActionButton

    constructor(recyclerView : RecyclerView, floatingActionButton: FloatingActionButton){
        this.recyclerView = recyclerView
        this.floatingActionButton = floatingActionButton
    }

    fun start(){
        // Each call adds another listener, and nothing here removes it.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Moves of 20 pixels or less either way leave the button as it is, so small jitter
                // does not toggle it.
                if (dy > 20)// Scroll Down
                {
                    if (floatingActionButton.isShown) floatingActionButton.hide()

                } else if (dy < -20) {// Scroll Up
                    if (!floatingActionButton.isShown)  floatingActionButton.show()
                }
            }
        })
    }
}
