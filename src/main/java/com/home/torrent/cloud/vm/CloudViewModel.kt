package com.home.torrent.cloud.vm

import androidx.lifecycle.ViewModel

import cloud.CloudState

import com.home.torrent.collect.model.TorrentInfoBean
import com.home.torrent.collect.service.TorrentCollectService
import com.home.torrent.widget.TorrentClickOption
import com.zaltaria.widget.ui.list.lazy.PageLoadState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import toast.ToastUtil as ToastUtils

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
            .instance
            .requestTorrentListFromServer(lastValue.currentPage)
            .data

        if (!remoteList.isNullOrEmpty()) {
            val list = lastValue.list.toMutableList().apply {
                addAll(remoteList)
            }
            // The new state is built from the snapshot taken before the request.
            stateFlow.value = lastValue.copy(
                list = list,
                currentPage = lastValue.currentPage + 1,
                loadState = PageLoadState.FINISH
            )
        } else {
            // A null or empty page sets ALL_LOADED, which blocks further loads until reset.
            stateFlow.value = lastValue.copy(
                loadState = PageLoadState.ALL_LOADED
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
        val response = TorrentCollectService.instance.unCollectFromCloud(torrentId)

        // The message is shown whatever the response says.
        ToastUtils.show(response.message)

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
