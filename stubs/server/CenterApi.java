package server;

import java.util.ArrayList;
import java.util.List;

import static server.ApiServer.arg;
import static server.ApiServer.map;
import static server.ApiServer.page;

/**
 * Server stand-in, personal centre paths: followed questions and lawyers, the user's questions
 * without and with comments, notices (inside letters), and the newest app version.
 */
class CenterApi {

    static void register(ApiServer s) {
        ApiServer.State st = s.state;
        s.on("/Uc/follow_topic_list", f -> {
            List<Object> out = new ArrayList<>();
            for (ApiServer.Link k : ForumApi.newest(st.topicFollows)) {
                if (k.user.equals(arg(f, "user"))) {
                    out.add(ForumApi.topic(st, ForumApi.question(st, k.target)));
                }
            }
            return page(out, f);
        });
        s.on("/Uc/follow_lawyer_list", f -> {
            List<Object> out = new ArrayList<>();
            for (ApiServer.Link k : ForumApi.newest(st.lawyerFollows)) {
                if (k.user.equals(arg(f, "user"))) {
                    out.add(LawyerApi.row(st, LawyerApi.byId(st, k.target)));
                }
            }
            return page(out, f);
        });
        s.on("/Uc/my_question_list_unreply", f -> page(mine(st, arg(f, "user"), false), f));
        s.on("/Uc/my_question_list_reply", f -> page(mine(st, arg(f, "user"), true), f));
        s.on("/Uc/notice_list", f -> page(notices(st, arg(f, "user")), f));
        s.on("/lawyer/add_notice", f -> {
            ApiServer.Lawyer from = null;
            for (ApiServer.Lawyer l : st.lawyers) {
                from = l.phone.equals(arg(f, "lawyer_phone")) ? l : from;
            }
            if (from == null || arg(f, "user").isEmpty()) {
                return "error";
            }
            ApiServer.Notice n = new ApiServer.Notice();
            n.id = st.nextId();
            n.user = arg(f, "user");
            n.type = "1";
            n.trueName = from.trueName;
            n.lawyerPhone = from.phone;
            n.title = arg(f, "title");
            n.addtime = ApiServer.now();
            st.notices.add(n);
            return "success";
        });
        s.on("/App/client_update", f -> st.version);
    }

    /** The user's questions, newest first: those with comments (answered) or those without. */
    private static List<Object> mine(ApiServer.State st, String user, boolean answered) {
        List<Object> out = new ArrayList<>();
        for (ApiServer.Question q : ForumApi.newest(st.questions)) {
            boolean hasComment = false;
            for (ApiServer.Comment c : st.comments) {
                hasComment |= c.questionId.equals(q.id);
            }
            if (q.userPhone.equals(user) && hasComment == answered) {
                out.add(ForumApi.topic(st, q));
            }
        }
        return out;
    }

    /** The user's notices, newest first (LawyerNoticeEN). */
    private static List<Object> notices(ApiServer.State st, String user) {
        List<Object> out = new ArrayList<>();
        for (ApiServer.Notice n : ForumApi.newest(st.notices)) {
            if (n.user.equals(user)) {
                out.add(map("type", n.type, "trueName", n.trueName, "lawyerPhone", n.lawyerPhone, "addtime", n.addtime,
                        "title", n.title, "message_id", n.message_id));
            }
        }
        return out;
    }
}
