// Stand-in for the radio SDK's JSON bean SearchResultJson (vendored code whose source is not in the
// tree): the reply to the search request, read by Gson: one page of matching radios and albums, in
// the same form as a category's content.
package com.pelvolio.sdk.json;

public class SearchResultJson extends CategoryContentListJson {
}
