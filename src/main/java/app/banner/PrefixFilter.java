/*
 * Collects every zone whose key starts with prefix into the shared matches list, as an action for
 * a map's forEach. An empty prefix matches every key, and matches follow the map's iteration
 * order.
 */
package app.banner;

import com.tcc.android.common.banner.TCCBannerZona;

import java.util.List;
import java.util.function.BiConsumer;

public final class PrefixFilter implements BiConsumer<String, TCCBannerZona> {
    public final String prefix;
    public final List<TCCBannerZona> matches;
    public PrefixFilter(String prefix, List<TCCBannerZona> matches) {
        super();
        this.prefix = prefix;
        this.matches = matches;
    }
    @Override
    public final void accept(String key, TCCBannerZona zona) {
        if(key.startsWith(prefix)) {
            matches.add(zona);
        }
    }
}
