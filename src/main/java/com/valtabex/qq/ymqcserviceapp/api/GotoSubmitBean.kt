/*
 * Carries four integer IDs for a submission, each defaulting to zero.
 */
package com.valtabex.qq.ymqcserviceapp.api

class GotoSubmitBean{
    var companyId: Int = 0
    var postId: Int = 0
    var resumeId: Int = 0
    var userId: Int = 0
}
