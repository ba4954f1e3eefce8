package erms;

import com.fendetra.util.HttpUtil;
import com.fendetra.web.Action;
import com.fendetra.web.DocumentHandler;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for a form handler of the host application (erms): checks the document form and
 * names the page to show next.
 */
public class DocumentFormHandler extends DocumentHandler {

	public DocumentFormHandler(String methodStr, String serviceId) {
		super(methodStr, serviceId);
	}

	public Action save(HttpServletRequest request, HttpServletResponse response) {
		String title = HttpUtil.getParameter("title", request, "");
		if (title.length() == 0) {
			return new Action("SHOW", "DOCUMENT_FORM_PAGE");
		}
		Map data = new HashMap();
		data.put("title", title);
		data.put("kind", HttpUtil.getParameter("kind", request, "memo"));
		return new Action("SHOW", "DOCUMENT_PAGE", data);
	}
}
