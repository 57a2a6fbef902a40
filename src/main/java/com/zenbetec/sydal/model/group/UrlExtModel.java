package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.EntityData;

/**
 * Link extras of a post.
 */
public class UrlExtModel extends EntityData {

    private static final long serialVersionUID = 26440448L;
}
