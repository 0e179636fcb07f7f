// Stand-in for the radio SDK's category bean (com.pelvolio.sdk.bean.Category, vendored code whose
// source is not in the tree): one entry of the category list KaoLa.getCategoryList returns.
package com.pelvolio.sdk.bean;

public class Category {

    public long id;
    public int type;
    public String name;
    public String logoUrl;
}
