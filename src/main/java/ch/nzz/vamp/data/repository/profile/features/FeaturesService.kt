/*
 * Retrofit interface for one user's bookmarks and article read history, with every call a suspend
 * function. Bookmarks can be listed, saved, deleted and checked in bulk. Read articles can be
 * saved and listed page by page. Every path begins with a slash, so Retrofit resolves it from the
 * host root of the base URL.
 */
package ch.nzz.vamp.data.repository.profile.features

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FeaturesService {

    /**
     * The defaults ask for up to 10000 entries, starting at offset 0.
     */
    @GET("/api/v1/bookmarks/user/{userId}")
    suspend fun getBookmarks(
        @Path("userId") userId: String,
        @Query("size") size: Int = 10000,
        @Query("offset") offset: Int = 0
    ): BookmarksResponse

    @DELETE("/api/v1/bookmarks/user/{userId}/article/{articleId}/site/{site}")
    suspend fun deleteBookmark(
        @Path("userId") userId: String,
        @Path("articleId") articleId: String,
        @Path("site") site: String = "www.newspaper.example"
    )

    @POST("/api/v1/bookmarks")
    suspend fun saveBookmark(
        @Body request: SaveBookmarkRequest
    )

    /**
     * Posts the article ids and gets back a map keyed by id.
     */
    @POST("/api/v1/bookmarks/is-articles-bookmarked/user/{userId}/site/{site}")
    suspend fun isBookmarked(
        @Path("userId") userId: String,
        @Path("site") site: String = "www.newspaper.example",
        @Body articleIds: List<String>
    ): Map<String, Boolean>

    @POST("/api/v1/article-read-history")
    suspend fun saveReadArticle(
        @Body saveArticleRequest: SaveReadArticleRequest
    )

    @GET("/api/v1/article-read-history/user/{userId}")
    suspend fun getReadArticles(
        @Path("userId") userId: String,
        @Query("size") size: Int,
        @Query("offset") offset: Int
    ): ReadArticlesResponse
}
