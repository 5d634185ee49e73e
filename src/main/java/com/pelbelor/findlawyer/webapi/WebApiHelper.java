/*
 * Sends every request through one shared Volley queue. Public methods turn their arguments into a
 * form map, post from key/value pairs and postEntity from an entity's fields, and both hand that
 * map to send, which builds the POST and routes the answer to the listener. A null Type gives the
 * listener the raw text; otherwise Gson parses the text into that Type, and a parse failure
 * arrives as an error instead. init must run once before any request, since it creates the queue
 * and reads the server address. Each public method fixes only the form keys and the result type;
 * the caller supplies the path.
 */
package com.pelbelor.findlawyer.webapi;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.findlawyer.R;
import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.RequestEN.AddIssueEN;
import com.pelbelor.findlawyer.webapi.RequestEN.AppPackage;
import com.pelbelor.findlawyer.webapi.RequestEN.CommentLawyerEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.AllSectionEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.AreaEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.CarouselImgEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.CollectionEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.EveryDayNewsEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.ForumHotTopicEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.HeadLinesEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.IssueCommentEn;
import com.pelbelor.findlawyer.webapi.ResonsEN.IssueDetailsEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.LawCommonEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.LawyerCommentEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.LawyerDetailEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.LawyerNoticeEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.SearchFindLawyerEN;
import com.pelbelor.findlawyer.webapi.ResonsEN.UserDataEN;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络接口：每个请求以 POST 表单（UTF-8）发往 server + 给定 URL 的路径（主机部分忽略），
 * 应答在主线程交给 MyListener：MyListener&lt;String&gt; 得到原文，其余按 Gson 解析 JSON。
 *
 * Form parameters per path ("user" = the logged-in user's phone, "phone" = the account itself;
 * p = page from 1, num = rows per page):
 * <pre>
 * /ronglian/sendSms                   phone, type (1 register, 2 find password, 3 code login)
 * /ronglian/verify                    phone, type, code
 * /Api/user                           phone, password                 (register)
 * /Api/userlogin                      phone, password
 * /Api/userreset                      phone, password
 * /api/check_code_verify              phone, code
 * /RongyunServer/getToken             phone, type
 * /Uc/get_person_detail               phone                           -> UserDataEN
 * /Uc/up_photo                        phone, photo (Base64)
 * /Uc/setNickname                     phone, nickname
 * /Forum/category_all                 -                               -> [AllSectionEN]
 * /Forum/questionlist                 -                               -> [ForumHotTopicEN]
 * /Forum/search                       q, p, num                       -> [ForumHotTopicEN]
 * /Forum/questiondetail               id                              -> IssueDetailsEN
 * /Forum/commentlist                  id, p, num                      -> [IssueCommentEn]
 * /Forum/add_topic_diggtop            type, id
 * /Forum/add_topic_comment            user, id, content               (comment)
 * /Forum/add_topic_comment            user, id, content, parent_id, source_id, type (a reply: the
 *                                     code sends replies to this path too; parent_id = the comment
 *                                     or reply answered, source_id = its top comment)
 * /Forum/addquestion                  AddIssueEN: userPhone, category_id, title, content, trueName,
 *                                     img_file_1 .. img_file_4 (Base64, only those present)
 *                                     -> new question id or "error"
 * /Uc/al_follow                       user, id                        -> "follow"/"unfollow"
 * /Uc/person_follow_topic             user, id
 * /Uc/delete_follow_topic             user, id
 * /Uc/follow_topic_list               user                            -> [ForumHotTopicEN]
 * /Uc/my_question_list_unreply        user                            -> [ForumHotTopicEN]
 * /Uc/my_question_list_reply          user                            -> [ForumHotTopicEN]
 * /Uc/notice_list                     user                            -> [LawyerNoticeEN]
 * /FindLawyer/findLawyer              q, c_name, p, num, provinceId, cityId -> [SearchFindLawyerEN]
 * /FindLawyer/lawyerDetail            lawyer_phone                    -> LawyerDetailEN
 * /FindLawyer/lawyerAssess_list       lawyer_phone, p, num            -> [LawyerCommentEN]
 * /FindLawyer/addAssess               CommentLawyerEN: lawyerPhone, userPhone, star, speed,
 *                                     attitude, special, content, addtime
 * /Uc/phone_ask                       lawyer_phone, user
 * /Uc/al_la_follow                    user, id (lawyer id)            -> follow id or "unfollow"
 * /Uc/person_follow_lawyer            user, id (lawyer id)
 * /Uc/delete_follow_lawyer            id (follow id from al_la_follow), user
 * /Uc/follow_lawyer_list              user                            -> [SearchFindLawyerEN]
 * /Uc/collect_article_list            user                            -> [CollectionEN]
 * /Uc/delete_collect                  id (article id, as in the list), user
 * /Uc/person_collect_article          user, id (article id)
 * /Uc/ar_collect                      user, id (article id)           -> "collect"/"uncollect"
 * /App/turn_picture, /App/zt_picture, /App/qyf_picture, /App/flcs_picture, /App/ymgs_picture
 *                                     -                               -> [CarouselImgEN]
 * /App/turn_list, /App/zt_list, /App/qyf_list, /App/ymgs_list
 *                                     p, num                          -> [HeadLinesEN]
 * /App/flcs_list                      p, num                          -> [LawCommonEN]
 * /App/Adaily                         -                               -> EveryDayNewsEN
 * /App/client_update                  -                               -> AppPackage
 * /area                               -                               -> [AreaEN] (provinces)
 * /area/getcity                       provinceId                      -> [AreaEN] (cities)
 * </pre>
 * Every other answer is plain text ("success", "error", "repeat", a token, ...).
 */
public class WebApiHelper {

    /**
     * Base address that every request path is appended to, read from the server_url string
     * resource by init.
     */
    public static String server;
    /**
     * The only queue, shared by every request and created only in init; if init has not run, send
     * throws NullPointerException at queue.add.
     */
    private static RequestQueue queue;

    /**
     * Calling init again builds a fresh queue and re-reads the address, and requests already added
     * stay on the previous queue.
     */
    public static void init(Context context) {
        queue = Volley.newRequestQueue(context);
        server = context.getString(R.string.server_url);
    }

    /**
     * Gives Gson the full generic type, e.g. list(AreaEN.class) is List<AreaEN>; with a plain
     * List.class Gson would fill the list with maps instead of AreaEN objects.
     */
    private static Type list(Class<?> c) {
        return TypeToken.getParameterized(List.class, c).getType();
    }

    /** 以键值对发送表单 */
    private static <T> void post(String url, Type type, MyListener<T> l, Object... kv) {
        // kv alternates key and value, so ("id", "7", "p", 1) gives {id=7, p=1}. An odd count
        // throws ArrayIndexOutOfBoundsException at kv[i + 1], and a non-String key throws
        // ClassCastException.
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            // String.valueOf turns an int into decimal text and a null value into the text "null",
            // so a null argument is sent as "null" rather than left out. A repeated key keeps its
            // last value.
            params.put((String) kv[i], String.valueOf(kv[i + 1]));
        }
        send(url, type, l, params);
    }

    /** 以实体的每个属性为一个表单字段发送（属性为 Map 时展开其各项） */
    private static void postEntity(String url, Object entity, MyListener<String> l) {
        // Gson's default settings skip null fields, so properties the caller never set are left
        // out of the form; renaming a field renames its form key.
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : new Gson().toJsonTree(entity).getAsJsonObject().entrySet()) {
            // A Map field such as AddIssueEN.mPicture shows up as a nested object. Its entries
            // become top-level fields and the field's own name is dropped, so a map key equal to
            // another field's name replaces whichever of the two was put first.
            if (e.getValue().isJsonObject()) {
                for (Map.Entry<String, JsonElement> m : e.getValue().getAsJsonObject().entrySet()) {
                    params.put(m.getKey(), m.getValue().getAsString());
                }
            } else {
                // Other properties are sent as their text value; numbers and booleans come out in
                // their usual text form.
                params.put(e.getKey(), e.getValue().getAsString());
            }
        }
        // The null Type makes send hand the raw answer text to the listener.
        send(url, null, l, params);
    }

    /**
     * Builds one POST and queues it; nothing is sent in the caller's thread, and the listener is
     * called back later with either a result or an error.
     */
    @SuppressWarnings("unchecked")
    private static <T> void send(String url, final Type type, final MyListener<T> l, final Map<String, String> params) {
        // Only the path of url is kept: " /Forum/search?x=1 " is trimmed and reduced to
        // /Forum/search, dropping host and query, then appended to server. A path without a
        // leading slash is appended as is, and a malformed string makes URI.create throw
        // IllegalArgumentException in the caller's thread.
        StringRequest request = new StringRequest(Request.Method.POST, server + URI.create(url.trim()).getPath(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        T t;
                        try {
                            // With a null Type the text is passed on unchanged; otherwise Gson
                            // parses it, and an empty answer gives null rather than an error. The
                            // casts are unchecked, so a listener declared with the wrong type
                            // fails only where it uses the value.
                            t = type == null ? (T) s : (T) new Gson().fromJson(s, type);
                        } catch (RuntimeException e) {
                            l.onErrorResponse(new VolleyError(new ParseError(e)));
                            // Returning here keeps onResponse from also being called after the
                            // error.
                            return;
                        }
                        // Sits outside the try, so an exception thrown by the listener itself
                        // propagates instead of being reported as a parse error.
                        l.onResponse(t);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        // Network, timeout and HTTP status failures from Volley arrive here and
                        // are wrapped, so listeners see one error type.
                        l.onErrorResponse(new VolleyError(error));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley encodes this map as the form body; it is the same map object that post or
                // postEntity built.
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse r) {
                try {
                    // Decodes the body with the charset from the Content-Type header and falls
                    // back to UTF-8 when none is given; StringRequest's own parsing falls back to
                    // ISO-8859-1, which would garble Chinese text.
                    return Response.success(new String(r.data, HttpHeaderParser.parseCharset(r.headers, "UTF-8")),
                            HttpHeaderParser.parseCacheHeaders(r));
                } catch (UnsupportedEncodingException e) {
                    // Raised when the header names a charset the device lacks; the request then
                    // ends in the error listener.
                    return Response.error(new ParseError(e));
                }
            }
        };
        // Volley neither stores nor reuses these answers, so repeated calls such as follow checks
        // always reach the server.
        request.setShouldCache(false);
        queue.add(request);
    }

    // 账号
    public static void getCode(String url, String phone, int type, MyListener<String> l) {
        // type is sent as decimal text, e.g. 2 becomes "2", and the answer comes back as plain
        // text.
        post(url, null, l, "phone", phone, "type", type);
    }

    public static void checkCodes(String url, String phone, String type, String code, MyListener<String> l) {
        // Unlike getCode, type arrives here already as text and is sent unchanged.
        post(url, null, l, "phone", phone, "type", type, "code", code);
    }

    public static void registers(String url, String phone, String password, MyListener<String> l) {
        // registers, login and resetPwd send the same phone and password form; only the url the
        // caller passes decides which action the server performs.
        post(url, null, l, "phone", phone, "password", password);
    }

    public static void login(String url, String phone, String password, MyListener<String> l) {
        post(url, null, l, "phone", phone, "password", password);
    }

    public static void resetPwd(String url, String phone, String password, MyListener<String> l) {
        post(url, null, l, "phone", phone, "password", password);
    }

    public static void codesLogin(String url, String phone, String code, MyListener<String> l) {
        // Sends phone and code with no type field.
        post(url, null, l, "phone", phone, "code", code);
    }

    public static void getToken(String url, String phone, int type, MyListener<String> l) {
        // The same phone and type form as getCode, sent to whatever path the caller gives.
        post(url, null, l, "phone", phone, "type", type);
    }

    public static void personalData(String url, String phone, MyListener<UserDataEN> l) {
        // Parses the answer as one UserDataEN; plain text such as error ends in onErrorResponse.
        post(url, UserDataEN.class, l, "phone", phone);
    }

    public static void getHeadportrait(String url, String phone, String photo, MyListener<String> l) {
        // The photo string is sent unchanged, so any image encoding must already be done by the
        // caller.
        post(url, null, l, "phone", phone, "photo", photo);
    }

    public static void getNickName(String url, String phone, String nickname, MyListener<String> l) {
        // Sends the new nickname together with the phone; the answer is plain text.
        post(url, null, l, "phone", phone, "nickname", nickname);
    }

    // 论坛
    public static void getAllSections(String url, MyListener<List<AllSectionEN>> l) {
        // No form fields: kv is empty, so the POST carries an empty parameter map.
        post(url, list(AllSectionEN.class), l);
    }

    public static void getForumList(String url, MyListener<List<ForumHotTopicEN>> l) {
        post(url, list(ForumHotTopicEN.class), l);
    }

    public static void searchIssue(String url, String q, int p, int num, MyListener<List<ForumHotTopicEN>> l) {
        // p and num go as decimal text, e.g. p=2 with num=10 asks for the second page of ten rows.
        post(url, list(ForumHotTopicEN.class), l, "q", q, "p", p, "num", num);
    }

    public static void getIssueDetailsList(String url, String id, MyListener<IssueDetailsEN> l) {
        post(url, IssueDetailsEN.class, l, "id", id);
    }

    public static void getIssueCommentList(String url, String id, int p, int num, MyListener<List<IssueCommentEn>> l) {
        // The same paging fields as searchIssue, plus the question id.
        post(url, list(IssueCommentEn.class), l, "id", id, "p", p, "num", num);
    }

    public static void zanIssue(String url, int type, String id, MyListener<String> l) {
        post(url, null, l, "type", type, "id", id);
    }

    public static void commentIssue(String url, String user, String id, String content, MyListener<String> l) {
        // A plain comment; replyIssueComment builds the same form with three more keys.
        post(url, null, l, "user", user, "id", id, "content", content);
    }

    public static void replyIssueComment(String url, String user, String id, String content, String parent_id,
                                         String source_id, int type, MyListener<String> l) {
        // A null parent_id or source_id would be sent as the text null; type goes as decimal text.
        post(url, null, l, "user", user, "id", id, "content", content, "parent_id", parent_id,
                "source_id", source_id, "type", type);
    }

    public static void getAddIssue(String url, AddIssueEN en, MyListener<String> l) {
        // Goes through postEntity, so each set AddIssueEN field and each picture map entry becomes
        // a form field.
        postEntity(url, en, l);
    }

    public static void judgeIssuueIsAttention(String url, String user, String id, MyListener<String> l) {
        // judgeIssuueIsAttention, attentionIssue and cencelAttentionIssue post the same user and
        // id form; the url alone selects check, follow or unfollow.
        post(url, null, l, "user", user, "id", id);
    }

    public static void attentionIssue(String url, String user, String id, MyListener<String> l) {
        post(url, null, l, "user", user, "id", id);
    }

    public static void cencelAttentionIssue(String url, String user, String id, MyListener<String> l) {
        post(url, null, l, "user", user, "id", id);
    }

    public static void getHuaTi(String url, String user, MyListener<List<ForumHotTopicEN>> l) {
        // getHuaTi, getUnreply and getRply differ only in url, and all three parse a
        // ForumHotTopicEN list.
        post(url, list(ForumHotTopicEN.class), l, "user", user);
    }

    public static void getUnreply(String url, String user, MyListener<List<ForumHotTopicEN>> l) {
        post(url, list(ForumHotTopicEN.class), l, "user", user);
    }

    public static void getRply(String url, String user, MyListener<List<ForumHotTopicEN>> l) {
        post(url, list(ForumHotTopicEN.class), l, "user", user);
    }

    public static void getNoticeList(String url, String user, MyListener<List<LawyerNoticeEN>> l) {
        // Parses the answer as a list of LawyerNoticeEN rows.
        post(url, list(LawyerNoticeEN.class), l, "user", user);
    }

    // 律师
    public static void searchLawyer(String url, String q, String c_name, int p, int num, String provinceId,
                                    String cityId, MyListener<List<SearchFindLawyerEN>> l) {
        // Every filter key is always sent: a null q, c_name, provinceId or cityId goes out as the
        // text null.
        post(url, list(SearchFindLawyerEN.class), l, "q", q, "c_name", c_name, "p", p, "num", num,
                "provinceId", provinceId, "cityId", cityId);
    }

    public static void getLawyerDetail(String url, String lawyerPhone, MyListener<LawyerDetailEN> l) {
        // The lawyer's phone, not an id, keys the detail lookup.
        post(url, LawyerDetailEN.class, l, "lawyer_phone", lawyerPhone);
    }

    public static void getLawyerCommentList(String url, String lawyerPhone, int p, int num,
                                            MyListener<List<LawyerCommentEN>> l) {
        post(url, list(LawyerCommentEN.class), l, "lawyer_phone", lawyerPhone, "p", p, "num", num);
    }

    public static void commentLawyer(String url, CommentLawyerEN en, MyListener<String> l) {
        // Sent through postEntity, so any CommentLawyerEN field left null is omitted from the
        // form.
        postEntity(url, en, l);
    }

    public static void callPhone(String url, String lawyerPhone, String user, MyListener<String> l) {
        // Form keys lawyer_phone and user; the answer is plain text.
        post(url, null, l, "lawyer_phone", lawyerPhone, "user", user);
    }

    public static void isAttentionLawyer(String url, String user, String id, MyListener<String> l) {
        // isAttentionLawyer and attentionLawyer send the same user and id form; the url picks the
        // check or the follow.
        post(url, null, l, "user", user, "id", id);
    }

    public static void attentionLawyer(String url, String user, String id, MyListener<String> l) {
        post(url, null, l, "user", user, "id", id);
    }

    public static void deleteAttentionLawyer(String url, String id, String user, MyListener<String> l) {
        // The order of keys here has no effect, since the fields go into a HashMap.
        post(url, null, l, "id", id, "user", user);
    }

    public static void getLawyerList(String url, String user, MyListener<List<SearchFindLawyerEN>> l) {
        // Reuses SearchFindLawyerEN, the same row type as the search result.
        post(url, list(SearchFindLawyerEN.class), l, "user", user);
    }

    public static void getProvinces(String url, MyListener<List<AreaEN>> l) {
        // Posts no fields and parses the province list.
        post(url, list(AreaEN.class), l);
    }

    public static void getCities(String url, String provinceId, MyListener<List<AreaEN>> l) {
        // provinceId selects which cities come back, parsed into AreaEN as well.
        post(url, list(AreaEN.class), l, "provinceId", provinceId);
    }

    // 收藏
    public static void getColltction(String url, String user, MyListener<List<CollectionEN>> l) {
        // Parses the user's collected articles as CollectionEN rows.
        post(url, list(CollectionEN.class), l, "user", user);
    }

    public static void deleteCollection(String url, String id, String user, MyListener<String> l) {
        post(url, null, l, "id", id, "user", user);
    }

    public static void collectArticle(String url, String phone, String id, MyListener<String> l) {
        // The phone parameter is sent under the form key user, not phone.
        post(url, null, l, "user", phone, "id", id);
    }

    public static void judgeCollect(String url, String phone, String id, MyListener<String> l) {
        // The same user and id form as collectArticle; the url decides between the check and the
        // collect.
        post(url, null, l, "user", phone, "id", id);
    }

    // 新媒体
    public static void getTopImg(String url, MyListener<List<CarouselImgEN>> l) {
        // One method serves every carousel path; the caller's url chooses which pictures come
        // back.
        post(url, list(CarouselImgEN.class), l);
    }

    public static void getHeadLinesList(String url, int p, int num, MyListener<List<HeadLinesEN>> l) {
        // getHeadLinesList, getZhuantiList, getQingYuFaList and getHumorList build identical paged
        // requests and all parse HeadLinesEN rows; only the url differs.
        post(url, list(HeadLinesEN.class), l, "p", p, "num", num);
    }

    public static void getZhuantiList(String url, int p, int num, MyListener<List<HeadLinesEN>> l) {
        post(url, list(HeadLinesEN.class), l, "p", p, "num", num);
    }

    public static void getQingYuFaList(String url, int p, int num, MyListener<List<HeadLinesEN>> l) {
        post(url, list(HeadLinesEN.class), l, "p", p, "num", num);
    }

    public static void getHumorList(String url, int p, int num, MyListener<List<HeadLinesEN>> l) {
        post(url, list(HeadLinesEN.class), l, "p", p, "num", num);
    }

    public static void getLayCommonList(String url, int p, int num, MyListener<List<LawCommonEN>> l) {
        // The same paging as the other lists, but the rows parse as LawCommonEN.
        post(url, list(LawCommonEN.class), l, "p", p, "num", num);
    }

    public static void getEveryDayNews(String url, MyListener<EveryDayNewsEN> l) {
        // Expects a JSON object rather than a list and parses it into one EveryDayNewsEN.
        post(url, EveryDayNewsEN.class, l);
    }

    public static void getNewVersion(String url, MyListener<AppPackage> l) {
        // Parses the answer into AppPackage; plain text such as error ends in onErrorResponse,
        // while an empty answer gives null.
        post(url, AppPackage.class, l);
    }
}
