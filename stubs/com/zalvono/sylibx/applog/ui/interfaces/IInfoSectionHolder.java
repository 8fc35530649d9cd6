// Stand-in for the maker's app-log library: an activity that holds the app-info sections of the
// log screens, and how they are passed in an Intent.
package com.zalvono.sylibx.applog.ui.interfaces;

import com.zalvono.sylibx.applog.ui.data.InfoSection;
import java.io.Serializable;
import java.util.List;

public interface IInfoSectionHolder {
    List<InfoSection> getInfoSectionList();

    class Argument implements Serializable {
        private final List<InfoSection> infoList;

        public Argument(List<InfoSection> infoList) {
            this.infoList = infoList;
        }

        public List<InfoSection> getInfoList() {
            return infoList;
        }
    }
}
