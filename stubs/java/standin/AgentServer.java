/*
 * Stand-in for the branotra service's central server, which the agent (ComServer and
 * XmlResponseHandler) logs in to, uploads documents to and downloads from. It listens on
 * Server/UpLoadAddr at Server/UpLoadPort and Server/DownLoadPort of the agent's AgentConfig.xml
 * and serves every command on both. A connection is the project's own secure channel (ChannelAPI,
 * server side: the KM certificate and key that zenbevex.conf names, CertDir + CertDN + kmCert.der
 * and kmPri.key under its Password); each request is gunzipped and answered with the raw 11-byte
 * ACK, each reply is sent as it is and the client's ACK read after it: LOGIN, commands, LOGOUT.
 *
 * Members are the lines "userid = password, business number, corporate number" of
 * users.properties. What it answers is computed from what it was sent, kept in memory while it
 * runs: NTS_ISSUEID gives new ids (Util.KFTC_NTS_REGNO and a serial); AGENT_DOC keeps each
 * uploaded document (its status history starts with the upload's docattr code, and a tax invoice
 * with an approval number gets an NTS transmission entry); the DOWN_* commands answer from these
 * documents for the member who sent them or to whom they are addressed, until the *_CONFIRM
 * commands confirm them; the real-time status commands and the PUB_ and SER_ commands add status changes.
 *
 * Start it in run/bin, where zenbevex.conf's relative paths point:
 *   AgentServer [run folder or AgentConfig.xml (..)] [zenbevex.conf (beside it)]
 *               [users.properties (stubs/server/ of the clone)]
 */
package standin;

import com.branotra.agent.comm.gzip.XGZip;
import com.branotra.agent.comm.gzip.XGZipException;
import com.branotra.agent.util.Util;
import com.branotra.agent.xml.XMLParser;
import com.zenbevex.api.ChannelAPI;
import com.zenbevex.api.CmsManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class AgentServer {

	private static final byte[] ACK = "3       ACK".getBytes();
	/** documents per download reply; more="true" asks the agent for the next page */
	private static final int PAGE = 100;
	private static final Map<String, String> DOC_CODES = new HashMap<>();
	/** the real-time commands and the status each one records (the agent's docattr codes) */
	private static final Map<String, String> STATUS_COMMANDS = new HashMap<>();
	static {
		DOC_CODES.put("TAX", Util.TAXSTR);
		DOC_CODES.put("DSPEC", Util.DSPECSTR);
		DOC_CODES.put("DSLIP", Util.DSLIPSTR);
		DOC_CODES.put("RECPT", Util.RECPTSTR);
		DOC_CODES.put("CNTT", Util.CNTTSTR);
		STATUS_COMMANDS.put("DOWN_STAT_ONEDOC", "");
		STATUS_COMMANDS.put("ISSUECANCELREQ_DOC", Util.getattrChar(Util.ISSUECANCELREQ));
		STATUS_COMMANDS.put("RECVAPPRL_DOC", Util.getattrChar(Util.APPRL));
		STATUS_COMMANDS.put("RECVRET_DOC", Util.getattrChar(Util.RET));
		STATUS_COMMANDS.put("ISSUECANCELREQAPPRL_DOC", Util.getattrChar(Util.ISSUECANCELREQAPPRL));
		STATUS_COMMANDS.put("ISSUECANCELREQRET_DOC", Util.getattrChar(Util.ISSUECANCELREQRET));
		STATUS_COMMANDS.put("SIGN_NOSIGNDOC", Util.getattrChar(Util.SIGNNOSIGNDOC));
	}

	private final String zenbevexConf;
	private final Properties users = new Properties();
	private final List<ServerSocket> listeners = new ArrayList<>();
	private final Map<String, ServerDocument> docs = new LinkedHashMap<>();
	/** what it was asked, a line each: "user funcode: return code" */
	public final List<String> handled = new CopyOnWriteArrayList<>();
	private int serial = (int)(System.currentTimeMillis() / 1000 % 100000000);

	public AgentServer(String agentConfig, String zenbevexConf, String usersFile) throws Exception {
		this.zenbevexConf = zenbevexConf;
		try (InputStream in = new FileInputStream(usersFile)) {
			users.load(in);
		}
		ChannelAPI channel = new ChannelAPI();
		if (!channel.init(zenbevexConf, ChannelAPI.SERVER_CHANNEL))
			throw new IllegalStateException(channel.getErrorMessage());
		XMLParser conf = new XMLParser();
		conf.loadXML(new File(agentConfig));
		InetAddress addr = InetAddress.getByName(conf.trimValueOf("//Agent/Server/UpLoadAddr"));
		for (String port : new String[] { "UpLoadPort", "DownLoadPort" })
			listeners.add(new ServerSocket(Integer.parseInt(conf.trimValueOf("//Agent/Server/" + port)), 50, addr));
	}

	public static void main(String[] args) throws Exception {
		File conf = new File(args.length > 0 ? args[0] : "..");
		if (conf.isDirectory())
			conf = new File(conf, "Conf/AgentConfig.xml");
		File folder = conf.getAbsoluteFile().getParentFile();
		String zenbevex = args.length > 1 ? args[1] : new File(folder, "zenbevex.conf").getPath();
		String members = args.length > 2 ? args[2] : new File(folder, "../../stubs/server/users.properties").getPath();
		AgentServer server = new AgentServer(conf.getPath(), zenbevex, members);
		server.start();
		System.out.println("Agent server stand-in on " + server.listeners + ": stop it with Ctrl-C");
		Thread.currentThread().join();
	}

	public void start() {
		for (ServerSocket listener : listeners) {
			daemon(() -> {
				while (!listener.isClosed()) {
					try {
						Socket socket = listener.accept();
						daemon(() -> serve(socket));
					} catch (IOException e) {
						// closed by stop()
					}
				}
			});
		}
	}

	public void stop() throws IOException {
		for (ServerSocket listener : listeners)
			listener.close();
	}

	private static void daemon(Runnable run) {
		Thread thread = new Thread(run);
		thread.setDaemon(true);
		thread.start();
	}

	/** One connection: the channel handshake, then request, ACK, reply, ACK until the agent closes. */
	private void serve(Socket socket) {
		String[] session = { null };
		try (Socket s = socket) {
			ChannelAPI channel = new ChannelAPI();
			CmsManager cms = channel.init(zenbevexConf, ChannelAPI.SERVER_CHANNEL) ? channel.initChannel(s, ChannelAPI.SERVER_CHANNEL) : null;
			if (cms == null) {
				System.out.println("channel refused: " + channel.getErrorMessage());
				return;
			}
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] request;
			while ((request = channel.receiveChannel(s, cms)) != null) {
				s.getOutputStream().write(ACK);
				String reply = handle(new String(gunzip(request)), session);
				if (!channel.sendChannel(s, cms, reply.getBytes()))
					break;
				in.readFully(new byte[ACK.length]);
			}
			channel.finishChannel(s, cms);
		} catch (IOException | XGZipException e) {
			System.out.println("connection ended: " + e);
		}
	}

	/** the request as the agent gzipped it (XmlResponseHandler), or as it is when it is no gzip */
	private static byte[] gunzip(byte[] data) throws IOException, XGZipException {
		XGZip gzip = new XGZip(data);
		return gzip.isGzip() ? gzip.unCompression() : data;
	}

	/** The reply to one request of the member logged in on this connection (session[0]). */
	public String handle(String request, String[] session) {
		String funcode = "";
		try {
			Element root = DocumentHelper.parseText(request).getRootElement();
			funcode = root.elementTextTrim("funcode");
			Element info = root.element("info") != null ? root.element("info") : root.addElement("info");
			synchronized (docs) {
				String user = session[0], reply = dispatch(funcode, root, info, session);
				String line = (user != null ? user : session[0]) + " " + funcode + ": " + reply.replaceAll(".*<return>(\\d+)</return>.*", "$1");
				handled.add(line);
				System.out.println(line);
				return reply;
			}
		} catch (Exception e) {
			return reply(funcode, "02", "request refused: " + e);
		}
	}

	private String dispatch(String funcode, Element root, Element info, String[] session) throws Exception {
		if (funcode.equals("LOGIN"))
			return login(info, session);
		String user = session[0];
		if (user == null)
			return reply(funcode, "02", "not logged in");
		if (funcode.equals("LOGOUT")) {
			session[0] = null;
			return reply(funcode, "01", user + " logged out");
		}
		if (funcode.equals("NTS_ISSUEID"))
			return issueIds(Integer.parseInt(root.element("issueid.count").attributeValue("count").trim()));
		if (funcode.equals("AGENT_DOC"))
			return upload(info.elementText("data"), user);
		if (STATUS_COMMANDS.containsKey(funcode))
			return statusCommand(funcode, info, user, STATUS_COMMANDS.get(funcode));
		if (funcode.equals("SER_CON_DS_KRU"))
			return received(funcode, user);
		if (funcode.startsWith("DOWN_STATHIST_"))
			return statusHistory(funcode, root.elementTextTrim("pubtype"), info, user);
		if (funcode.endsWith("_CONFIRM"))
			return confirm(funcode, info, user);
		if (funcode.equals("DOWN_OTXT_TAX"))
			return originals(funcode, info, user);
		if (funcode.startsWith("DOWN_STAT_TAX_") || funcode.startsWith("DOWN_DATA_TAX_"))
			return taxInvoices(funcode, info, user);
		if (funcode.startsWith("DOWN_NTS_"))
			return ntsHistory(funcode, root.elementTextTrim("pubtype"), info, user);
		if (funcode.startsWith("PUB_") || funcode.startsWith("SER_"))
			return statusCommand(funcode, info, user, null);
		return reply(funcode, "02", "undefined command");
	}

	private static Element answer(String funcode) {
		Element root = DocumentHelper.createDocument().addElement("ebconnector_rule");
		root.addElement("funcode").setText(funcode + "_REPS");
		return root.addElement("info");
	}

	private static String done(Element info, String code, String value) {
		info.addAttribute("value", value).addElement("return").setText(code);
		return xml(info.getDocument().getRootElement());
	}

	private static String xml(Element root) {
		return "<?xml version=\"1.0\" encoding=\"euc-kr\"?>" + root.asXML();
	}

	private static String reply(String funcode, String code, String value) {
		return done(answer(funcode), code, value);
	}

	/** password, business number, corporate number of a member; null for a stranger */
	private String[] member(String userid) {
		String line = users.getProperty(userid == null ? "" : userid.trim());
		if (line == null)
			return null;
		String[] fields = line.split(",", -1);
		for (int i = 0; i < fields.length; i++)
			fields[i] = fields[i].trim();
		return fields;
	}

	/** Refused with another funcode than LOGIN_REPS, which is all the agent takes for success. */
	private String login(Element info, String[] session) {
		String userid = info.attributeValue("userid", "").trim();
		String[] member = member(userid);
		if (member == null || !member[0].equals(info.attributeValue("password"))) {
			Element refused = answer("LOGIN").addAttribute("code", "52");
			refused.getParent().element("funcode").setText("LOGIN_FAIL");
			return done(refused, "02", member == null ? "no member " + userid : "wrong password for " + userid);
		}
		session[0] = userid;
		return done(answer("LOGIN").addAttribute("signer", member[1]).addAttribute("signerco", member[2])
			.addAttribute("issuelimitdate", issueLimitDate()), "01", userid + " logged in");
	}

	/** This month's issue deadline: the 10th, or the Monday after when it falls on a weekend. */
	static String issueLimitDate() {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.DAY_OF_MONTH, 10);
		while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
			day.add(Calendar.DAY_OF_MONTH, 1);
		return new SimpleDateFormat("yyyyMMdd").format(day.getTime());
	}

	private String issueIds(int count) {
		if (count < 1)
			return reply("NTS_ISSUEID", "02", "count " + count);
		Element info = answer("NTS_ISSUEID");
		for (int i = 0; i < count; i++) {
			serial = (serial + 1) % 100000000;
			info.addElement("issueid").addAttribute("no", Util.KFTC_NTS_REGNO + String.format("%08d", serial));
		}
		return done(info, "01", count + " ids");
	}

	private String upload(String record, String user) {
		List<ServerDocument> uploaded = ServerDocument.parseUpload(record == null ? "" : record, user);
		String now = ServerDocument.now();
		for (ServerDocument d : uploaded) {
			ServerDocument doc = docs.get(d.pubcode);
			if (doc == null)
				docs.put(d.pubcode, doc = d);
			else
				doc.update(d);
			doc.history.add(new ServerDocument.Hist(now, d.attr, ""));
			if (doc.doccode.equals(Util.TAXSTR) && !d.attr.equals(Util.getattrChar(Util.ISSUECANCEL)) && doc.ntsId().length() == 24)
				doc.nts.add(new ServerDocument.Nts(doc.ntsId(), doc.pubdate(), "01", "000000", now, "transmitted to the NTS"));
		}
		return reply("AGENT_DOC", "01", uploaded.size() + " documents received");
	}

	/**
	 * "S" for the member who uploaded the document, "R" for the one it is addressed to (a tax
	 * invoice's recipient ids or InvoiceeParty, the other kinds' rec_company_info), else null.
	 */
	private String side(ServerDocument d, String user) {
		if (d.uploader.equals(user))
			return "S";
		String[] member = member(user);
		if (user.equals(d.recid) || user.equals(d.recid2) || member != null
			&& (member[1].equals(d.x("InvoiceeParty/ID")) || member[1].equals(d.x("DataArea/rec_company_info/@coregno"))))
			return "R";
		return null;
	}

	/** A pubtype of S and/or R (e.g. "SR", "S,R,RS,RR"); none or TOT takes both. */
	private static boolean wanted(String side, String pubtype) {
		return side != null && (pubtype == null || pubtype.length() == 0 || pubtype.contains("TOT") || pubtype.contains(side));
	}

	/** date (yyyyMMdd...) within the request's pubdatefrom and pubdateto, where given */
	private static boolean within(String date, Element info) {
		String day = date.length() > 8 ? date.substring(0, 8) : date;
		String from = info.attributeValue("pubdatefrom", ""), to = info.attributeValue("pubdateto", "");
		return (from.length() == 0 || day.compareTo(from) >= 0) && (to.length() == 0 || day.compareTo(to) <= 0);
	}

	private List<ServerDocument.Hist> unconfirmed(ServerDocument d, String user, Element info) {
		List<ServerDocument.Hist> fresh = new ArrayList<>();
		for (ServerDocument.Hist h : d.history)
			if (!h.confirmed.contains(user) && (info == null || within(h.date, info)))
				fresh.add(h);
		return fresh;
	}

	/** DOWN_STATHIST_<kind>: the documents' unconfirmed status changes (data, then their hist). */
	private String statusHistory(String funcode, String pubtype, Element info, String user) {
		String doccode = DOC_CODES.get(funcode.substring("DOWN_STATHIST_".length()));
		Element out = answer(funcode);
		int n = 0;
		for (ServerDocument d : docs.values()) {
			String side = side(d, user);
			List<ServerDocument.Hist> fresh = unconfirmed(d, user, info);
			if (!d.doccode.equals(doccode) || !wanted(side, pubtype) || fresh.isEmpty())
				continue;
			d.status(out.addElement("data"), side);
			for (ServerDocument.Hist h : fresh)
				ServerDocument.hist(out.addElement("hist"), d.pubcode, h);
			n++;
		}
		return done(out, n > 0 ? "01" : "03", n + " documents");
	}

	/** DOWN_HIST_CONFIRM (pubcode, regDate, status), DOWN_OXML_CONFIRM (pubcode), DOWN_NTS_CONFIRM. */
	private String confirm(String funcode, Element info, String user) {
		int n = 0;
		for (Object o : info.elements("data")) {
			Element e = (Element)o;
			ServerDocument d = docs.get(e.attributeValue("pubcode", ""));
			if (d == null || side(d, user) == null)
				continue;
			if (funcode.equals("DOWN_OXML_CONFIRM")) {
				n += d.oxmlConfirmed.add(user) ? 1 : 0;
			} else if (funcode.equals("DOWN_NTS_CONFIRM")) {
				for (ServerDocument.Nts t : d.nts)
					if (t.sendtime.equals(e.attributeValue("nts_datetime")) && t.stat.equals(e.attributeValue("nts_stat")))
						n += t.confirmed.add(user) ? 1 : 0;
			} else {
				for (ServerDocument.Hist h : d.history)
					if (h.date.equals(e.attributeValue("regDate")) && h.status.equals(e.attributeValue("status")))
						n += h.confirmed.add(user) ? 1 : 0;
			}
		}
		return reply(funcode, "01", n + " confirmed");
	}

	/** DOWN_OTXT_TAX: the tax invoices addressed to the member whose original is not yet confirmed. */
	private String originals(String funcode, Element info, String user) {
		List<ServerDocument> list = new ArrayList<>();
		for (ServerDocument d : docs.values())
			if (d.doccode.equals(Util.TAXSTR) && "R".equals(side(d, user)) && d.xml.length() > 0
				&& !d.oxmlConfirmed.contains(user) && within(d.pubdate(), info))
				list.add(d);
		return page(funcode, list, "R");
	}

	/** DOWN_STAT_TAX_<kind> (status and history) and DOWN_DATA_TAX_<kind> (the invoices). */
	private String taxInvoices(String funcode, Element info, String user) {
		String side = funcode.substring("DOWN_STAT_TAX_".length()).startsWith("ISSUE") ? "S" : "R";
		List<ServerDocument> list = new ArrayList<>();
		for (ServerDocument d : docs.values())
			if (d.doccode.equals(Util.TAXSTR) && side.equals(side(d, user)) && within(d.pubdate(), info))
				list.add(d);
		if (funcode.startsWith("DOWN_DATA_"))
			return page(funcode, list, side);
		Element out = answer(funcode);
		for (ServerDocument d : list) {
			d.status(out.addElement("data"), side);
			for (ServerDocument.Hist h : d.history)
				ServerDocument.hist(out.addElement("hist"), d.pubcode, h);
		}
		return done(out, list.isEmpty() ? "03" : "01", list.size() + " documents");
	}

	private String page(String funcode, List<ServerDocument> list, String side) {
		Element out = answer(funcode).addAttribute("more", String.valueOf(list.size() > PAGE));
		for (ServerDocument d : list.subList(0, Math.min(PAGE, list.size()))) {
			d.saleebill(out.addElement("data"), side);
			if (d.addXml.length() > 0)
				out.addElement("adddocdata").addAttribute("pubcode", d.pubcode).addAttribute("doccode", Util.DSPECSTR)
					.addAttribute("date", d.history.get(0).date).addText(ServerDocument.base64(d.addXml));
		}
		return done(out, list.isEmpty() ? "03" : "01", list.size() + " documents");
	}

	/** DOWN_NTS_*: the unconfirmed NTS transmissions of the member's tax invoices. */
	private String ntsHistory(String funcode, String pubtype, Element info, String user) {
		List<Element> rows = new ArrayList<>();
		Element out = answer(funcode);
		for (ServerDocument d : docs.values())
			if (wanted(side(d, user), pubtype))
				for (ServerDocument.Nts t : d.nts)
					if (!t.confirmed.contains(user) && within(t.pubdate, info))
						rows.add(DocumentHelper.createElement("data").addAttribute("pubcode", d.pubcode).addAttribute("issueid", t.issueid)
							.addAttribute("pubdate", t.pubdate).addAttribute("stat", t.stat).addAttribute("result", t.result)
							.addAttribute("sendtime", t.sendtime).addAttribute("msg", t.msg));
		for (Element row : rows.subList(0, Math.min(PAGE, rows.size())))
			out.add(row);
		out.addAttribute("more", String.valueOf(rows.size() > PAGE));
		return done(out, rows.isEmpty() ? "03" : "01", rows.size() + " transmissions");
	}

	/**
	 * A status command on the documents of info/data@pubcode (or info@pubcode): records the status
	 * (the command's own, else the request's data@status or info@status; "" records none) with
	 * data@reason, and answers per document a response (result 01, or 02 for a document the member
	 * has no part in) with its status and unconfirmed history. SIGN_NOSIGNDOC's data holds the
	 * signed document, which replaces the stored one.
	 */
	private String statusCommand(String funcode, Element info, String user, String status) {
		List<Element> data = new ArrayList<>();
		for (Object o : info.elements("data"))
			data.add((Element)o);
		if (data.isEmpty() && info.attributeValue("pubcode") != null)
			data.add(info);
		Element out = answer(funcode);
		String now = ServerDocument.now();
		int refused = 0;
		for (Element e : data) {
			String pubcode = e.attributeValue("pubcode", "").trim();
			ServerDocument d = docs.get(pubcode);
			String side = d == null ? null : side(d, user);
			Element response = out.addElement("response").addAttribute("pubcode", pubcode)
				.addAttribute("sendDate", e.attributeValue("sendDate", now.substring(0, 12)));
			if (side == null) {
				response.addAttribute("result", "02").addAttribute("resMsg", "no document " + pubcode + " of " + user);
				refused++;
				continue;
			}
			String st = status != null ? status : e.attributeValue("status", info.attributeValue("status", "")).trim();
			if (st.length() > 0) {
				d.history.add(new ServerDocument.Hist(now, st, e.attributeValue("reason", "")));
				if (funcode.equals("SIGN_NOSIGNDOC") && !e.elements().isEmpty()) {
					ServerDocument signed = new ServerDocument();
					signed.attr = d.attr;
					signed.xml = ((Element)e.elements().get(0)).asXML();
					d.update(signed);
				}
			}
			response.addAttribute("result", "01").addAttribute("resMsg", st.length() > 0 ? "status " + st : "status " + d.last().status);
			d.status(out.addElement("data"), side);
			for (ServerDocument.Hist h : unconfirmed(d, user, null))
				ServerDocument.hist(out.addElement("hist"), d.pubcode, h);
		}
		return done(out, data.isEmpty() ? "03" : refused > 0 ? "02" : "01", (data.size() - refused) + " done, " + refused + " refused");
	}

	/**
	 * SER_CON_DS_KRU: the tax invoices addressed to the member, their originals not yet confirmed
	 * (data, Base64 XML) and their unconfirmed history (hist), under the root as the KRU layout has
	 * them; doccode carries the pubcode (the layout's tax code), docspec the document code.
	 */
	private String received(String funcode, String user) {
		Element root = DocumentHelper.createDocument().addElement("ebconnector_rule");
		root.addElement("funcode").setText(funcode + "_REPS");
		int n = 0;
		for (ServerDocument d : docs.values()) {
			if (!d.doccode.equals(Util.TAXSTR) || !"R".equals(side(d, user)))
				continue;
			if (d.xml.length() > 0 && !d.oxmlConfirmed.contains(user)) {
				d.status(root.addElement("data"), "R").addAttribute("doccode", d.pubcode).addAttribute("docspec", d.doccode)
					.addAttribute("date", d.history.get(0).date).addAttribute("user_id", d.uploader)
					.addAttribute("first_user_id", d.uploader).addText(ServerDocument.base64(d.xml));
				n++;
			}
			for (ServerDocument.Hist h : unconfirmed(d, user, null)) {
				ServerDocument.hist(root.addElement("hist"), d.pubcode, h).addAttribute("doccode", d.pubcode);
				n++;
			}
		}
		root.addElement("return").setText(n > 0 ? "01" : "03");
		return xml(root);
	}
}
