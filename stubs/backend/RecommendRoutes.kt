// Part of the backend stand-in (see Backend.kt): the community feed. Posters and their comments are kept in memory,
// newest first, starting from a few seed posters so the feed isn't empty. Publishing needs a signed-in account
// (Call.user) of level above 0; only a poster's author may delete it; replies are kept under their parent comment.
package backend

object RecommendRoutes {
    private const val PAGE_SIZE = 10
    private const val COMMENT_PAGE_SIZE = 20

    class Poster(
        val id: Long, val date: Long, val title: String?, val content: String?, val likeCount: Long, val level: Int,
        var commentCount: Long, val uid: Long, val userName: String?, val userHeader: String?, val type: Int,
    )

    class Comment(
        val id: Long, val posterId: Long, val parentId: Long, val uid: Long, val userName: String?,
        val userHeader: String?, val content: String, val date: Long,
        val subCommentList: MutableList<Comment> = mutableListOf(),
    )

    private class Reply(val code: Int, val message: String, val data: Any? = null)

    private const val DEFAULT = 0
    private const val BOARDCAST = 1

    private var nextId = 1L
    private val posters = mutableListOf<Poster>()
    private val comments = mutableListOf<Comment>()

    private fun page(call: Call) = (call.param("page")?.toIntOrNull() ?: 0).coerceAtLeast(0)

    private fun findComment(list: List<Comment>, id: Long): Comment? =
        list.firstNotNullOfOrNull { if (it.id == id) it else findComment(it.subCommentList, id) }

    private fun seed() {
        if (posters.isNotEmpty()) return
        val day = 24 * 3600 * 1000L
        val now = System.currentTimeMillis()
        fun poster(days: Int, type: Int, name: String, title: String, content: String) = Poster(
            nextId++, now - days * day, title, content, 0, 1, 0, 0, name, null, type
        ).also { posters.add(0, it) }
        poster(6, BOARDCAST, "官方", "欢迎", "欢迎来到推荐社区，分享你喜欢的资源吧。")
        poster(4, DEFAULT, "老司机", "纪录片", "最近在看的一部自然纪录片，画面非常震撼，推荐给大家。")
        val music = poster(2, DEFAULT, "小明", "音乐", "整理了一份适合写代码时听的纯音乐合集。")
        poster(1, DEFAULT, "阿花", "动画", "这部老动画重温了一遍，依然很感动。")
        val first = Comment(nextId++, music.id, -1, 0, "路人", null, "谢谢分享，正好需要这样的合集！", now - day)
        first.subCommentList.add(Comment(nextId++, music.id, first.id, 0, "小明", null, "不客气，喜欢就好，欢迎补充。", now - day / 2))
        comments.add(first)
        music.commentCount = 2
    }

    fun register() {
        seed()
        Backend.route("/recommend/posters") { call ->
            Reply(0, "success", posters.drop(page(call) * PAGE_SIZE).take(PAGE_SIZE))
        }
        // The app parses the bare poster here; an unknown id gets an empty body.
        Backend.route("/recommend/poster/detail") { call ->
            posters.firstOrNull { it.id == call.param("posterId")?.toLongOrNull() } ?: ""
        }
        Backend.route("/recommend/poster/publish") { call ->
            val user = call.user ?: return@route Reply(-1, "not logged in")
            if (user.level <= 0) return@route Reply(-1, "level too low")
            val content = call.param("content")
            if (content.isNullOrBlank()) return@route Reply(-1, "content is empty")
            val poster = Poster(
                nextId++, System.currentTimeMillis(), call.param("title"), content, 0, user.level, 0,
                user.uid, user.userName, null, DEFAULT
            )
            posters.add(0, poster)
            Backend.log("poster ${poster.id} published by ${user.uid}")
            Reply(0, "success", poster)
        }
        Backend.route("/recommend/poster/delete") { call ->
            val user = call.user ?: return@route Reply(-1, "not logged in")
            val poster = posters.firstOrNull { it.id == call.param("posterId")?.toLongOrNull() }
                ?: return@route Reply(-1, "no such poster")
            if (poster.uid != user.uid) return@route Reply(-1, "only the author may delete")
            posters.remove(poster)
            comments.removeAll { it.posterId == poster.id }
            Backend.log("poster ${poster.id} deleted by ${user.uid}")
            Reply(0, "success")
        }
        Backend.route("/recommend/comments") { call ->
            val posterId = call.param("posterId")?.toLongOrNull()
            val list = comments.filter { it.posterId == posterId }
            Reply(0, "success", list.drop(page(call) * COMMENT_PAGE_SIZE).take(COMMENT_PAGE_SIZE))
        }
        Backend.route("/recommend/comment/publish") { call ->
            val user = call.user ?: return@route Reply(-1, "not logged in")
            val poster = posters.firstOrNull { it.id == call.param("posterId")?.toLongOrNull() }
                ?: return@route Reply(-1, "no such poster")
            val content = call.param("content")
            if (content.isNullOrBlank()) return@route Reply(-1, "content is empty")
            val parentId = call.param("parentId")?.toLongOrNull() ?: -1L
            val parent = if (parentId == -1L) null else findComment(comments.filter { it.posterId == poster.id }, parentId)
                ?: return@route Reply(-1, "no such comment")
            val comment = Comment(
                nextId++, poster.id, parentId, user.uid, user.userName, null, content, System.currentTimeMillis()
            )
            (parent?.subCommentList ?: comments).add(0, comment)
            poster.commentCount++
            Reply(0, "success", comment)
        }
    }
}
