package com.bytedance.ttgame.tob.common.host.base.api.utils

import android.net.Uri

/**
 * Uri 相关的扩展或工具函数, 用法参考 [addUriParameter()]
 */
object UriUtils {

  /**
   * 新增 uri 参数, 如果原来的 uri 上没有该参数， 则会增加，如果有则会直接修改,
   * 最后返回的是完整的新 Uri.
   *
   * @param key 参数 Key
   * @param newValue 参数 Value
   *
   * @return 参数设置后的新 Uri
   *
   */
  @JvmStatic
  fun Uri.addUriParameter(key: String, newValue: String): Uri {
    // The query is rebuilt in its original key order. The matching key gets newValue, and other
    // keys keep only their first value. A missing key is appended at the end, so ?a=1&a=2&b=3 with
    // b=4 gives ?a=1&b=4.
    val params = queryParameterNames
    val newBuilder = this.buildUpon().clearQuery()
    var hasFound = false
    for (p in params) {
      if (p == key) {
        hasFound = true
        newBuilder.appendQueryParameter(p, newValue)
      } else {
        newBuilder.appendQueryParameter(p, getQueryParameter(p))
      }
    }
    if (!hasFound) {
      newBuilder.appendQueryParameter(key, newValue)
    }
    return newBuilder.build()
  }

  /**
   * 移除 uri 参数, 如果原来的 uri 上没有该参数，直接返回原始 url, 如果有则会删除，
   * 最后返回的是完整的新 url.
   *
   * @param queryKey 需要去除的 参数 Key
   *
   * @return 返回经过参数删除后的新 url
   *
   */
  @JvmStatic
  fun removeQuery(url: String, queryKey: String): StringBuilder {
    val uri = Uri.parse(url)
    return removeQuery(uri, StringBuilder(url), queryKey)
  }

  // The values as they stand in the url text: getQueryParameters decodes them, and a decoded
  // value such as "a b" is not found in "a%20b".
  private fun rawQueryValues(uri: Uri, queryKey: String): List<String> =
      uri.encodedQuery.orEmpty().split('&').filter { it.startsWith("$queryKey=") }
          .map { it.substring(queryKey.length + 1) }

  @JvmStatic
  fun removeQuery(uri: Uri, url: StringBuilder, queryKey: String): StringBuilder {
    var newUrl = url
    val queries = rawQueryValues(uri, queryKey)
    queries.forEach {
      val questionQuery = "?$queryKey=$it"
      val andQuery = "&$queryKey=$it"

      val indexQuestionQuery = newUrl.indexOf(questionQuery)
      val indexAndQuery = newUrl.indexOf(andQuery)
      if (indexQuestionQuery > 0) {
        val startIndex = indexQuestionQuery + 1
        val endIndex =
            if (startIndex + questionQuery.length > newUrl.length) startIndex + questionQuery.length - 1
            else startIndex + questionQuery.length
        // newUrl is reassigned to the result rather than edited in place. Later values are
        // searched in the shortened text.
        newUrl = newUrl.removeRange(startIndex, endIndex) as StringBuilder
      } else if (indexAndQuery > 0) {
        val startIndex = indexAndQuery + 1
        val endIndex =
            if (startIndex + andQuery.length > newUrl.length) startIndex + andQuery.length - 1
            else startIndex + andQuery.length
        newUrl = newUrl.removeRange(startIndex, endIndex) as StringBuilder
      }
    }
    return newUrl
  }

  /**
   * 查找 uri 参数,
   *
   * @param queryKey 需要查找的 参数 Key
   *
   * @return uri中  queryKey的数量
   */
  @JvmStatic
  fun findQuery(url: String, queryKey: String): Int {
    val uri = Uri.parse(url)
    return findQuery(uri, StringBuilder(url), queryKey)
  }

  @JvmStatic
  fun findQuery(uri: Uri, url: StringBuilder, queryKey: String): Int {
    var result: Int = 0
    var newUrl = url
    val queries = rawQueryValues(uri, queryKey)
    queries.forEach {
      val questionQuery = "?$queryKey=$it"
      val andQuery = "&$queryKey=$it"

      val indexQuestionQuery = newUrl.indexOf(questionQuery)
      val indexAndQuery = newUrl.indexOf(andQuery)
      if (indexQuestionQuery > 0) {
        val startIndex = indexQuestionQuery + 1
        val endIndex =
            if (startIndex + questionQuery.length > newUrl.length) startIndex + questionQuery.length - 1
            else startIndex + questionQuery.length
        newUrl = newUrl.removeRange(startIndex, endIndex) as StringBuilder
        result += 1
      } else if (indexAndQuery > 0) {
        val startIndex = indexAndQuery + 1
        val endIndex =
            if (startIndex + andQuery.length > newUrl.length) startIndex + andQuery.length - 1
            else startIndex + andQuery.length
        newUrl = newUrl.removeRange(startIndex, endIndex) as StringBuilder
        result += 1
      }
    }
    return result
  }
}
