/*
 * Holds a poster detail page's state in two state flows, one for the poster and one for its
 * comment list. Both are filled by DetailPageService calls launched in viewModelScope. After
 * publishing, the returned comment is merged into the current list locally, without fetching the
 * comments again.
 */
package com.zaltaria.community.detail.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zaltaria.community.detail.service.DetailPageService
import com.zaltaria.community.recommend.model.RecommendComment
import com.zaltaria.community.recommend.model.RecommendPoster
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import toast.ToastUtil

class DetailPageViewModel: ViewModel() {

    val posterFlow: MutableStateFlow<RecommendPoster?> = MutableStateFlow(null)

    val commentsFlow: MutableStateFlow<List<RecommendComment>> = MutableStateFlow(emptyList())

    /**
     * 加载海报详情
     */
    fun loadPoster(posterId: Long) {
        viewModelScope.launch {
            // A failed request sets the poster to null, which clears any poster stored earlier by
            // setPoster.
            posterFlow.value = DetailPageService.requestPosterDetail(posterId)
        }
    }

    /**
     * 加载评论
     */
    fun loadComments(posterId: Long?) {
        // A null or -1 id skips the request and leaves the current comment list untouched.
        if(posterId == null || posterId == -1L) return
        viewModelScope.launch {
            commentsFlow.value = DetailPageService.requestComments(posterId)
        }
    }

    /**
     * 发布评论
     */
    fun publishComment(
        posterId: Long,
        content: String,
        parentId: Long
    ) {
        if(posterId == -1L) return
        viewModelScope.launch {
            val comment = DetailPageService.publishComment(posterId, content, parentId)
            if(comment == null) {
                ToastUtil.show("Error")
                return@launch
            }
            // For a reply, each top-level comment whose id matches the reply's parentId gets the
            // reply placed first in its sub-list. Replacing elements by index while iterating is
            // fine here because the list's size never changes.
            if(comment.parentId != -1L) {
                commentsFlow.value = commentsFlow.value
                    .toMutableList()
                    .apply {
                        forEachIndexed { index, c ->
                            if(c.id == comment.parentId) {
                                this[index] = c.copy(
                                    subCommentList = c.subCommentList?.toMutableList()?.apply {
                                        add(0, comment)
                                    }
                                )
                            }
                        }
                    }
            } else {
                // A top-level comment goes in front, so [a, b] becomes [new, a, b].
                commentsFlow.value = commentsFlow.value
                    .toMutableList()
                    .apply {
                        add(0, comment)
                    }
            }
        }
    }

    /**
     * 直接设置海报数据
     */
    fun setPoster(poster: RecommendPoster) {
        viewModelScope.launch {
            posterFlow.value = poster
        }
    }
}
