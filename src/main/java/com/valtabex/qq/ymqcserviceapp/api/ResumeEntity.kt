/*
 * Holds one resume record as a mutable data class, grouping personal details with nested company,
 * post, education and work-experience data, and implements Serializable so the whole object graph
 * can be written with Java serialization.
 */
package com.valtabex.qq.ymqcserviceapp.api

import java.io.Serializable

/**
 * Java serialization succeeds only if every nested object, including values held in the Any-typed
 * fields, is itself serializable at runtime.
 */
data class ResumeEntity(
        var age: Int,
        var authentication: Any,
        var company: Company?,
        var createTime: String,
        var education: String,
        var educationExperienceId: Any,
        var educationExperiences: List<EducationExperience>,
        var evaluation: String,
        var exceptWork: String,
        var exceptWorkId: Any,
        var exceptWorkParentId: Any,
        var id: Int,
        var idList: Any,
        var imageHead: String,
        var name: String,
        var phone: String,
        var postRelease: PostRelease?,
        var sex: String,
        var touDiTime: Any,
        var updateTime: String,
        var userId: Int,
        var isSelectChild: Boolean,
        var workCity: String,
        var workExperience: String,
        var workExperienceId: Any,
        var submitTime: String,
        var workExperiences: List<WorkExperience>,
        var status: String?//1 待处理, 2 有意向, 3 已提报, 4 邀面试, 5 不合适
) : Serializable
