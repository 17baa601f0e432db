/*
 * Sends the new post id, old post id and user id, then passes the untyped wrapped result to func.
 */
package com.valtabex.qq.ymqcserviceapp.api

import com.valtabex.android.haotiku.api.ApiServiceClient

suspend fun resumeMatchingPostRequest(func:(postEnity:BaseResultEntity<Any>)->Unit,newPostId:Int,oldPostId:Int,userId:Int){
    val result = ApiServiceClient.apiService.resumeMatchingPost(newPostId,oldPostId,userId)
    func(result)
}
