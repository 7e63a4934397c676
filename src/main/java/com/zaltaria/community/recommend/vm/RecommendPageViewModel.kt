/*
 * Keeps the recommend page's state in one MutableStateFlow, exposed read-only as uiState, and
 * updates it from viewModelScope coroutines after each RecommendPageService call. Paging stores
 * currentPage as the next page to fetch: loadPoster reads it and, on success, stores the fetched
 * index plus one. Delete and publish edit the in-memory list instead of reloading, and their
 * failures are shown as toasts. Each update copies state.value as it stands after the network call
 * returns.
 */
package com.zaltaria.community.recommend.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.home.baseapp.app.HomeApp
import com.zaltaria.community.recommend.service.RecommendPageService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.recommend.RecommendPageData
import com.home.torrent.R
import session.UserSession
import toast.ToastUtil

class RecommendPageViewModel : ViewModel() {
    private val state = MutableStateFlow(RecommendPageData())

    val uiState: StateFlow<RecommendPageData> = state.asStateFlow()

    fun deletePoster(posterId: Long) {
        viewModelScope.launch {
            val res = RecommendPageService.deletePoster(posterId)
            if(res) {
                val s = state.value
                val list = s.list.toMutableList()
                // Removes every entry with that id; an id not in the list leaves it as it was.
                list.removeIf { it.id == posterId }
                state.value = s.copy(list = list)
            } else {
                ToastUtil.show(HomeApp.context.getString(R.string.operation_failed))
            }
        }
    }

    fun loadPoster(fullRefresh: Boolean) {
        viewModelScope.launch {
            // For example, after pages 0 and 1 have loaded, currentPage is 2, so page 2 is
            // requested next.
            var pageIndex = state.value.currentPage
            if(fullRefresh) {
                pageIndex = 0
            }
            val list = RecommendPageService.requestRecommendFeeds(pageIndex)
            // An empty page means there is nothing more to load; the page index is not advanced
            if(list.isEmpty()) {
                ToastUtil.show("load finish")
                // currentPage is set to the index just tried, so the next call asks for the same
                // page again.
                state.value = state.value.copy(loadFinish = true, currentPage = pageIndex)
                return@launch
            }
            // A full refresh replaces the list with page 0; otherwise the new page is appended to
            // the current list, leaving out posters it already holds (offset paging repeats one
            // after a publish).
            val result = if(fullRefresh) {
                list
            } else {
                val old = state.value.list.toMutableList()
                // For example, old ids [5, 4] and fetched ids [4, 3] give [5, 4, 3]; each new
                // poster is checked against the old list by a linear scan.
                old.addAll(list.filter { poster -> old.none { it.id == poster.id } })
                old
            }
            state.value = state.value.copy(list = result, loadFinish = false, currentPage = pageIndex + 1)
        }
    }

    fun publishPoster(title: String, content: String) {
        viewModelScope.launch {
            val newPost = RecommendPageService.publishPoster(title, content)
            if(newPost == null) {
                ToastUtil.show(HomeApp.context.getString(R.string.operation_failed))
                return@launch
            }
            val s = state.value
            val list = s.list.toMutableList()
            // The new poster is inserted at index 0 and currentPage is left unchanged.
            list.add(0, newPost)
            state.value = s.copy(list = list)
        }
    }

    fun togglePublishDialog(show: Boolean) {
        // With no signed-in user nothing happens, not even a toast. A level of 0 or below gets a
        // toast instead. The check applies to hiding the dialog as well as showing it.
        UserSession.user?.also {
            if(it.level > 0) {
                state.value = state.value.copy(publishState = show)
            } else {
                ToastUtil.show(HomeApp.context.getString(R.string.not_enough_level))
            }
        }
    }
}
