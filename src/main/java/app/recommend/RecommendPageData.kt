package app.recommend

import com.zaltaria.community.recommend.model.RecommendPoster

/**
 * 推荐页面的数据
 */
data class RecommendPageData(
    //当前数据
    val list: List<RecommendPoster> = emptyList(),
    //加载是否完成
    val loadFinish: Boolean = false,
    //当前页数
    val currentPage: Int = 0,
    //发布状态
    val publishState: Boolean = false
)
