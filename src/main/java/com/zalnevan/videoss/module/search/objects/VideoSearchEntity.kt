/*
 * Serializable holder for one search keyword, read through keyword() and written through
 * setKeyword; either may be null.
 */
package com.zalnevan.videoss.module.search.objects

import java.io.Serializable

/**
 * 一条搜索历史, 存于 Paper.
 */
class VideoSearchEntity : Serializable {
    private var keyword: String? = null

    fun keyword(): String? = keyword

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }
}
