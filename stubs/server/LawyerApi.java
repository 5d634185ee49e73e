package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.ApiServer.arg;
import static server.ApiServer.map;
import static server.ApiServer.page;

/**
 * Server stand-in, lawyer finder paths: provinces and cities, the lawyer search, a lawyer's
 * details and assessments, following lawyers and recorded calls.
 */
class LawyerApi {

    static void register(ApiServer s) {
        ApiServer.State st = s.state;
        s.on("/area", f -> areas(st.provinces));
        s.on("/area/getcity", f -> {
            ApiServer.Area p = area(st.provinces, arg(f, "provinceId"));
            return p == null ? new ArrayList<>() : areas(p.cities);
        });
        s.on("/FindLawyer/findLawyer", f -> {
            String q = arg(f, "q"), c = arg(f, "c_name"), module = ForumApi.moduleName(st, c);
            List<Object> out = new ArrayList<>();
            for (ApiServer.Lawyer l : st.lawyers) {
                boolean byQ = l.trueName.contains(q);
                for (String d : l.domain) {
                    byQ |= d.contains(q);
                }
                if (byQ && (c.isEmpty() || l.domain.contains(module.isEmpty() ? c : module))
                        && (arg(f, "provinceId").isEmpty() || arg(f, "provinceId").equals(l.provinceId))
                        && (arg(f, "cityId").isEmpty() || arg(f, "cityId").equals(l.cityId))) {
                    out.add(row(st, l));
                }
            }
            return page(out, f);
        });
        s.on("/FindLawyer/lawyerDetail", f -> {
            ApiServer.Lawyer l = byPhone(st, arg(f, "lawyer_phone"));
            if (l == null) {
                return null;
            }
            int followers = 0;
            for (ApiServer.Link k : st.lawyerFollows) {
                followers += k.target.equals(l.id) ? 1 : 0;
            }
            return map("lid", l.id, "headPhoto", l.headPhoto, "trueName", l.trueName, "gznum", String.valueOf(followers),
                    "agency", l.agency, "introduction", l.introduction, "domain", l.domain);
        });
        s.on("/FindLawyer/lawyerAssess_list", f -> {
            // nickname is the assessing user's: the screen titles each row with it
            ApiServer.Lawyer l = byPhone(st, arg(f, "lawyer_phone"));
            List<Object> out = new ArrayList<>();
            for (ApiServer.Assess a : ForumApi.newest(st.assessments)) {
                if (l != null && a.lawyerPhone.equals(l.phone)) {
                    ApiServer.User u = st.users.get(a.userPhone);
                    out.add(map("nickname", u == null ? "" : u.nickname, "addtime", a.addtime,
                            "star", a.star, "content", a.content));
                }
            }
            return page(out, f);
        });
        s.on("/FindLawyer/addAssess", f -> {
            ApiServer.Lawyer l = byPhone(st, arg(f, "lawyerPhone"));
            if (l == null || arg(f, "userPhone").isEmpty()) {
                return "error";
            }
            ApiServer.Assess a = new ApiServer.Assess();
            a.lawyerPhone = l.phone;
            a.userPhone = arg(f, "userPhone");
            a.star = String.valueOf(Float.parseFloat(arg(f, "star")));
            a.speed = arg(f, "speed");
            a.attitude = arg(f, "attitude");
            a.special = arg(f, "special");
            a.content = arg(f, "content");
            a.addtime = arg(f, "addtime").isEmpty() ? ApiServer.now() : ApiServer.time(Long.parseLong(arg(f, "addtime")));
            st.assessments.add(a);
            float sum = 0;
            int n = 0;
            for (ApiServer.Assess x : st.assessments) {
                if (x.lawyerPhone.equals(l.phone)) {
                    sum += Float.parseFloat(x.star);
                    n++;
                }
            }
            l.star = String.format(Locale.ROOT, "%.1f", sum / n);
            return "success";
        });
        s.on("/Uc/phone_ask", f -> {
            st.calls.add(new ApiServer.Link(st.nextId(), arg(f, "user"), arg(f, "lawyer_phone")));
            return "success";
        });
        s.on("/Uc/al_la_follow", f -> {
            ApiServer.Link k = follow(st, arg(f, "user"), arg(f, "id"));
            return k == null ? "unfollow" : k.id;
        });
        s.on("/Uc/person_follow_lawyer", f -> {
            if (arg(f, "user").isEmpty() || byId(st, arg(f, "id")) == null || follow(st, arg(f, "user"), arg(f, "id")) != null) {
                return "error";
            }
            st.lawyerFollows.add(new ApiServer.Link(st.nextId(), arg(f, "user"), arg(f, "id")));
            return "success";
        });
        s.on("/Uc/delete_follow_lawyer", f -> {
            for (ApiServer.Link k : st.lawyerFollows) {
                if (k.id.equals(arg(f, "id")) && k.user.equals(arg(f, "user"))) {
                    st.lawyerFollows.remove(k);
                    return "success";
                }
            }
            return "error";
        });
    }

    /** A lawyer as a list row (SearchFindLawyerEN). */
    static Map<String, Object> row(ApiServer.State st, ApiServer.Lawyer l) {
        ApiServer.Area p = area(st.provinces, l.provinceId);
        ApiServer.Area c = p == null ? null : area(p.cities, l.cityId);
        return map("lawyerId", l.id, "laywerPhone", l.phone, "headPhoto", l.headPhoto, "trueName", l.trueName,
                "star", l.star, "province", p == null ? "" : p.name, "city", c == null ? "" : c.name, "domain", l.domain);
    }

    static ApiServer.Lawyer byId(ApiServer.State st, String id) {
        for (ApiServer.Lawyer l : st.lawyers) {
            if (l.id.equals(id)) {
                return l;
            }
        }
        return null;
    }

    private static ApiServer.Lawyer byPhone(ApiServer.State st, String phone) {
        for (ApiServer.Lawyer l : st.lawyers) {
            if (l.phone.equals(phone)) {
                return l;
            }
        }
        return null;
    }

    private static ApiServer.Link follow(ApiServer.State st, String user, String lawyerId) {
        for (ApiServer.Link k : st.lawyerFollows) {
            if (k.user.equals(user) && k.target.equals(lawyerId)) {
                return k;
            }
        }
        return null;
    }

    private static ApiServer.Area area(List<ApiServer.Area> list, String id) {
        for (ApiServer.Area a : list) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static List<Object> areas(List<ApiServer.Area> list) {
        List<Object> out = new ArrayList<>();
        for (ApiServer.Area a : list) {
            out.add(map("id", a.id, "name", a.name));
        }
        return out;
    }
}
