package com.kd.base.model.mine

class UserInfoBean
