/*
 * Wraps the reply to a profile upload; fetchData is overridden empty, so nothing is read from the
 * reply body.
 */
package com.renvatec.engine.protocol.memberProfile;

import com.renvatec.engine.base.WjbdResponseBase;
import com.renvatec.engine.util.DataCollection;

/*
 *上传用户信息的回复
 */
public class MemberProfileResponse extends WjbdResponseBase {
    
    public MemberProfileResponse(DataCollection aDataCollection) {
        super(aDataCollection);
    }
    
    @Override
    protected void fetchData() {
        
    }
    
}
