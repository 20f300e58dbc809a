package com.kd.base.model.message

class MessageHeaderInfoModel
