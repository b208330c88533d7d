package com.zalnevan.uc.widget

import android.view.View

/** The child view with [id]; the user center's layouts always have it. */
internal fun <V : View> View.find(id: Int): V = findViewById<V>(id)!!
