/*
 * Holds a share link, image URL, title, description and type, each defaulting to empty.
 */
package com.ralrarix.halobus.bean

class ShareEntity {
    // 分享跳转的H5地址
    var shareUrl = ""

    // 分享显示的图片地址
    var shareImgUrl = ""

    // 分享标题
    var shareTitle = ""

    // 分享描述
    var shareDes = ""
    var shareType = ""
}
