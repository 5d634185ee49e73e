package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.ApiServer.arg;
import static server.ApiServer.page;

/**
 * Server stand-in, new media paths: each channel's carousel and article list (turn, zt, qyf,
 * ymgs, flcs), the daily item, and the user's collected articles.
 */
class MediaApi {

    static void register(ApiServer s) {
        ApiServer.State st = s.state;
        for (String ch : new String[]{"turn", "zt", "qyf", "ymgs", "flcs"}) {
            s.on("/App/" + ch + "_picture", f -> {
                List<ApiServer.Article> out = new ArrayList<>();
                for (ApiServer.Article a : newest(st.articles.get(ch))) {
                    if (a.bigpic != null) {
                        out.add(a);
                    }
                }
                return out;
            });
            s.on("/App/" + ch + "_list", f -> page(newest(st.articles.get(ch)), f));
        }
        s.on("/App/Adaily", f -> st.daily);
        s.on("/Uc/person_collect_article", f -> {
            if (arg(f, "user").isEmpty() || article(st, arg(f, "id")) == null || collected(st, f) != null) {
                return "error";
            }
            st.collections.add(new ApiServer.Link(st.nextId(), arg(f, "user"), arg(f, "id")));
            return "success";
        });
        s.on("/Uc/ar_collect", f -> collected(st, f) == null ? "uncollect" : "collect");
        s.on("/Uc/collect_article_list", f -> {
            List<ApiServer.Article> out = new ArrayList<>();
            for (ApiServer.Link k : ForumApi.newest(st.collections)) {
                if (k.user.equals(arg(f, "user"))) {
                    out.add(article(st, k.target));
                }
            }
            return page(out, f);
        });
        s.on("/Uc/delete_collect", f -> st.collections.remove(collected(st, f)) ? "success" : "error");
    }

    /** The channel's articles, newest first. */
    private static List<ApiServer.Article> newest(List<ApiServer.Article> list) {
        List<ApiServer.Article> out = new ArrayList<>(list);
        out.sort((a, b) -> b.newstime.compareTo(a.newstime));
        return out;
    }

    /** An article of any channel, or the daily item, by its id. */
    private static ApiServer.Article article(ApiServer.State st, String id) {
        for (List<ApiServer.Article> list : st.articles.values()) {
            for (ApiServer.Article a : list) {
                if (a.id.equals(id)) {
                    return a;
                }
            }
        }
        return st.daily.id.equals(id) ? st.daily : null;
    }

    /** The user's collection of the article "id" (a collection is known by its article's id). */
    private static ApiServer.Link collected(ApiServer.State st, Map<String, String> f) {
        for (ApiServer.Link k : st.collections) {
            if (k.user.equals(arg(f, "user")) && k.target.equals(arg(f, "id"))) {
                return k;
            }
        }
        return null;
    }
}
