package com.home.torrent.cloud.vm

import androidx.lifecycle.ViewModel

import cloud.CloudState

import com.home.torrent.collect.model.TorrentInfoBean
import com.home.torrent.collect.service.TorrentCollectService
import com.home.torrent.widget.TorrentClickOption
import com.zaltaria.widget.ui.list.lazy.PageLoadState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import toast.ToastUtil

class CloudViewModel : ViewModel() {

    private val stateFlow = MutableStateFlow(CloudState())

    val state = stateFlow.asStateFlow()

    /**
     * The defaults read the current value, so fields left out keep what they had.
     */
    fun updateState(
        isShown: Boolean,
        bean: TorrentInfoBean? = stateFlow.value.currentItem,
        option: TorrentClickOption? = stateFlow.value.option
    ) {
        stateFlow.value = stateFlow.value.copy(
            showOptionDialog = isShown,
            currentItem = bean,
            option = option
        )
    }

    suspend fun loadCloudCollectList() {
        val lastValue = stateFlow.value
        // A load runs only from INIT or FINISH. ALL_LOADED and any other state skip it.
        if (lastValue.loadState != PageLoadState.INIT && lastValue.loadState != PageLoadState.FINISH) {
            return
        }

        // This asks for currentPage, which advances by one only after a non-empty page.
        val remoteList = TorrentCollectService
            .requestTorrentListFromServer(lastValue.currentPage)
            .data

        if (!remoteList.isNullOrEmpty()) {
            val list = lastValue.list.toMutableList().apply {
                addAll(remoteList)
            }
            // The page is added to the list read before the request; the rest of the state (the
            // dialogs) is taken as it is now.
            stateFlow.value = stateFlow.value.copy(
                list = list,
                currentPage = lastValue.currentPage + 1,
                loadState = PageLoadState.FINISH
            )
        } else {
            // An empty page sets ALL_LOADED, a failed request (no data) ERROR; both block further
            // loads until reset.
            stateFlow.value = stateFlow.value.copy(
                loadState = if (remoteList == null) PageLoadState.ERROR else PageLoadState.ALL_LOADED
            )
        }
    }

    fun reset() {
        // This goes back to INIT so loading can start again from page 0.
        stateFlow.value = CloudState()
    }

    suspend fun unCollectFromCloud(index: Int, torrentId: String?) {
        if (torrentId == null) {
            return
        }
        val response = TorrentCollectService.unCollectFromCloud(torrentId)

        // The message is shown whatever the response says; the item leaves the list only when the
        // backend removed it.
        ToastUtil.show(response.message)
        if (response.code != 0) return

        val tempValue = stateFlow.value

        val temp = tempValue.list.toMutableList().apply {
            // This throws IndexOutOfBoundsException if index is outside the current list.
            removeAt(index)
        }
        stateFlow.value = tempValue.copy(
            list = temp
        )
    }

    fun updateCopyDialog(
        isShow: Boolean,
        option: TorrentClickOption? = stateFlow.value.option
    ) {
        stateFlow.value = stateFlow.value.copy(
            showCopyDialog = isShow,
            option = option
        )
    }
}
