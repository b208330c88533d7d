package choose

/**
 * 选集网格: 显示一段剧集, 由 ChooseCallback 决定选中、免费与点击.
 */
interface ChooseHost {
    fun setCallback(callback: ChooseCallback?)

    /** 显示从 start 起的 count 集 (集数从 1 开始). */
    fun setRange(start: Int, count: Int)

    interface ChooseCallback {
        fun isThisChoose(index: Int): Boolean
        fun isThisFreeSet(index: Int): Boolean
        fun onChooseIndex(index: Int)
    }
}
