/*
 * Gson TypeToken subclass whose generic superclass carries Map<String, List<SponsoredLaunchItem>>,
 * which lets loadItems deserialize the cached JSON into typed lists.
 */
package com.calrerex.themer.categorization;

import com.google.gson.reflect.TypeToken;
import com.calrerex.themer.datamodel.SponsoredLaunchItem;

import java.util.List;
import java.util.Map;

class SponsoredItemsTypeToken extends
        TypeToken<Map<String, List<SponsoredLaunchItem>>> {
    final SponsoredItemsCache cache;
    
    SponsoredItemsTypeToken(SponsoredItemsCache cache){
        this.cache = cache;
    }

}
