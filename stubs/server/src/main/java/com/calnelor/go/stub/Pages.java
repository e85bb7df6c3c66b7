/*
 * Stand-in for the web pages of the app's server, which is not in the checkout: the telecom
 * identity page (calls window.waltz.onSuccessAuth(key)), the Apple login page (calls
 * window.waltz.onSuccessAppleLogin with six arguments), the company info page, the profile and
 * badge guide pages, and the terms and package details pages whose URLs the REST answers hand out.
 */
package com.calnelor.go.stub;

import java.util.Map;

final class Pages {
    private Pages() {
    }

    /** The page for this path name, or null when the name is an API path. */
    static String page(Store st, String name, Rest.Req r, String method) {
        boolean post = method.equals("POST");
        switch (name) {
            case "reqUserCheckCert":
                return post ? certDone(st, r) : html("Identity check",
                        "<form method='post'>" + field("name", "Name") + field("gender", "Gender (m/f)")
                        + field("birth", "Birth date (yyyymmdd)") + field("phone", "Phone number")
                        + "<button type='submit'>Confirm</button></form>"
                        + "<button onclick='window.waltz.onCanceled()'>Cancel</button>");
            case "selectAppleLogin":
                return post ? appleDone(r) : html("Sign in with Apple",
                        "<form method='post'>" + field("email", "Email") + field("firstName", "First name")
                        + field("lastName", "Last name") + "<button type='submit'>Continue</button></form>");
            case "selectCompanyInfo":
                return html("Company", "<p>Dating service operator. Customer help: help@example.com</p>");
            case "selectInspCertGuide":
                return html("Verification guide", "<p>Send a document that shows your "
                        + esc(r.s("inspTypeCode")) + " (" + esc(r.s("locationLiveNationCode")) + ").</p>");
            case "selectBadgeGuide":
                return html("Badge guide", "<p>The " + esc(r.s("badgeType")) + " badge shows a verified profile item.</p>");
            case "selectTermsPage":
                for (String[] t : Seed.TERMS) {
                    if (t[0].equals(r.s("agreeId"))) return html(t[2], "<p>" + esc(t[3]) + ".</p>");
                }
                return html("Terms", "<p>No such terms.</p>");
            case "selectPackageDetailPage":
                String[] p = ApiService.product(r.s("productId"));
                if (p == null || !p[5].equals("2")) return html("Package", "<p>No such package.</p>");
                return html(p[1], "<p>" + esc(p[2]) + " hearts a month and more cards every day, for " + esc(p[3]) + " a month.</p>");
            default:
                return null;
        }
    }

    /** Registers the identity typed into the form under a new key and hands the key to the app. */
    private static String certDone(Store st, Rest.Req r) {
        String birth = r.s("birth").replaceAll("\\D", "");
        if (r.s("name").isEmpty() || birth.length() != 8 || r.s("phone").isEmpty()) {
            return html("Identity check", "<p>Missing data.</p><script>window.waltz.onFailedAuth('Missing data')</script>");
        }
        String key;
        synchronized (st) {
            key = "CI" + st.id();
            st.ci.put(key, Map.of("name", r.s("name"), "gender", r.s("gender").startsWith("f") ? "f" : "m",
                    "birthYear", birth.substring(0, 4), "birthDate", birth.substring(4), "phone", r.s("phone").replaceAll("\\D", ""),
                    "nationNo", "82", "nationCode", "KR"));
        }
        return html("Identity check", "<p>Done.</p><script>window.waltz.onSuccessAuth(" + J.json(key) + ")</script>");
    }

    private static String appleDone(Rest.Req r) {
        String email = r.s("email").trim().toLowerCase();
        String args = J.json(email) + "," + J.json("apple." + email) + "," + J.json("secret." + email.hashCode())
                + "," + J.json("refresh." + email.hashCode()) + "," + J.json(r.s("firstName")) + "," + J.json(r.s("lastName"));
        return html("Sign in with Apple", "<p>Done.</p><script>window.waltz.onSuccessAppleLogin(" + args + ")</script>");
    }

    private static String field(String name, String label) {
        return "<p><label>" + label + "<br><input name='" + name + "'></label></p>";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
