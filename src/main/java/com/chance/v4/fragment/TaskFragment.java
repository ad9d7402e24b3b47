/*
 * Builds the tasks list from the offer walls. Each open wall writes its name and points into the
 * slot its index gives, and empty slots are dropped, so the server's order stays without gaps.
 */
package com.chance.v4.fragment;

import java.util.ArrayList;
import java.util.List;

import com.chance.v4.ads.BeiduoWall;
import com.chance.v4.ads.CacheManager;
import com.chance.v4.ads.DianjoyWall;
import com.chance.v4.ads.DianruWall;
import com.chance.v4.ads.MiidiWall;
import com.chance.v4.ads.OfferWall;
import com.chance.v4.ads.WapsWall;
import com.chance.v4.ads.ZuihuiwanWall;

/** The tasks tab: the open offer walls in the server's order, with the points earned on each. */
public class TaskFragment extends CreditsListFragment {
	@Override
	protected void load() {
		OfferWall[] walls = { WapsWall.getInstance(), CacheManager.getInstance(), DianjoyWall.getInstance(),
				DianruWall.getInstance(), MiidiWall.getInstance(), ZuihuiwanWall.getInstance(), BeiduoWall.getInstance() };
		String[] lines = new String[walls.length];
		for (OfferWall wall : walls) {
			// An index at or past the wall count is skipped, and when two walls share an index the
			// later one wins. For example, open walls at 2 and 0 fill lines[0] and lines[2], which
			// become two rows.
			if (wall.isOpen != 0 && wall.index < lines.length) {
				lines[wall.index] = wall.adName + "  " + wall.points;
			}
		}
		List<String> open = new ArrayList<String>();
		for (String line : lines) {
			if (line != null) {
				open.add(line);
			}
		}
		setItems(open);
	}
}
