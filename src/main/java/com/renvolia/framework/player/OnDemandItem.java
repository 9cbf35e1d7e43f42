package com.renvolia.framework.player;

/**
 * One on-demand episode for the on-demand player's playlist.
 */
public class OnDemandItem {
    public String id;
    public String title;
    public String description;
    public String imageUrl;
    public String hqUrl;
    public String lqUrl;

    public OnDemandItem() {
    }
}
