/*
 * Declares no fields of its own, only its serialization version.
 */
package com.zenbetec.sydal.model.group;

import com.zenbetec.sydal.model.base.EntityData;

/**
 * A product share.
 */
public class PduShareModel extends EntityData {

    private static final long serialVersionUID = 4214082364L;
}
