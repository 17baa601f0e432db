package com.valtabex.qq.ymqcserviceapp.api

data class UserEntity(

	var accountBalance: String, //账户余额
	var createTime: String, //创建时间
	var age: String, //年龄
	var area: String, //地区

	var id: Int, //ID
	var birthday: String, //出生日期
	var education: String, //学历
	var haveInvite: Int, //是否想上门回访
	var haveOn: Int, //是否在线客户

	var havePublish: Int, //是否发布服务回访
	var height: Int, //身高
	var imageHead: String, //头像地址
	var loginName: String, //登录名

	var initialPassword: String, //初始密码
	var name: String, //真实姓名
	var nickName: String, //昵称
	var openId: String, //微信ID

	var phone: String, //手机号
	var phone2: String, //手机号2
	var sex: String, //性别
	var status: String, //状态

	var type: String, //类型
	var unionId: String, //微信统一ID
	var updateTime: String, //更新时间
	var withdrawable: String, //可提现金额
	var region: String,//地区

	var surplusAccount: Int, //剩余流量
	var account: Int, //总量流量
	var wxAccount: String, //微信账号
	var wxName: String //微信昵称
)
