package com.zenbetec.sydal.model.group.setting;

import com.zenbetec.sydal.model.base.EntityData;

/**
 * An entry of a ComTravelLetter group.
 */
public class ComTravel extends EntityData {

    private static final long serialVersionUID = 154709871L;
}
