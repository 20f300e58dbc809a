/*
 * Storage credentials as text: key id, secret, security token and the expiration string.
 */
package com.kd.base.model.mine

class OssModel {
    var accessKeyId = ""
    var accessKeySecret = ""
    var securityToken = ""
    var expiration = ""
}
