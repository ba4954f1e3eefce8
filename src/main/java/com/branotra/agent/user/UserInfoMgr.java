package com.branotra.agent.user;

import com.branotra.agent.util.AES;
import com.branotra.agent.util.ClientConfiguration;
import com.branotra.agent.util.Util;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UserInfoMgr 클래스<br>
 * UserInfo 클래스를 담당하고 있는 매니저 클래스<br>
 */
public class UserInfoMgr {
	/**
	 * users maps user id to UserInfo, and userList keeps the ids in file order, so index lookups
	 * follow the XML order. A repeated id replaces the map entry but is listed twice.
	 */
	private final Logger logger = LoggerFactory.getLogger(getClass());
	/** UserInfo 객체를 키, 값 형태로 다루기위한 변수 */
	private Hashtable users = new Hashtable();
	/** UserInfo 객체를 리스트형태로 다루기위한 변수 */
	private List userList = new ArrayList();

	/**
	 * 생성사
	 * 
	 * @param userInfoFile
	 *            UserInfo xml 파일
	 * @throws FileNotFoundException
	 * @throws Exception
	 */
	public UserInfoMgr(String userInfoFile) throws FileNotFoundException, Exception {
		// Each child of the root is one user, and a root with no children is rejected. A user's
		// child elements are matched by exact name, and unknown names are ignored.
		try {
			// 빌더를 생성해 준다.
			Document document = null;
			SAXBuilder reader = new SAXBuilder();
			// 외부 엔티티는 해석하지 않는다.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			document = reader.build(userInfoFile);

			Element root = document.getRootElement();
			Element user = null;
			Element userInfoElem = null;
			List xmlUserInfoList = null;
			List xmlUserList = root.getChildren();
			if (xmlUserList.size() == 0)
				throw new Exception("User Info file has no nodes");

			UserInfo ui = null;
			String userId = null;
			String passwd = null;
			String corpNo = null;
			String certPasswd = null;
			String certDn = null;

			String eleName = null;
			String eleValue = null;

			for (int i = 0; i < xmlUserList.size(); i++) {
				user = (Element) xmlUserList.get(i);
				xmlUserInfoList = user.getChildren();
				userId = passwd = corpNo = certPasswd = certDn = null;

				for (int j = 0; j < xmlUserInfoList.size(); j++) {
					userInfoElem = (Element) xmlUserInfoList.get(j);
					eleName = userInfoElem.getName();
					eleValue = userInfoElem.getText();

					// CorpNo has its hyphens removed, e.g. "123-45-67890" becomes "1234567890".
					// Other values keep their text exactly as written, surrounding whitespace
					// included.
					if (eleName.equals("UserId"))
						userId = eleValue;
					else if (eleName.equals("UserPwd"))
						passwd = eleValue;
					else if (eleName.equals("CorpNo"))
						corpNo = eleValue.replaceAll("-", "");
					else if (eleName.equals("CertPwd"))
						certPasswd = eleValue;
					else if (eleName.equals("CertDn"))
						certDn = eleValue;
				}

				ui = new UserInfo();
				ui.setUserId(userId);
				// When IS_PASSWORD_CRYTO is on, both passwords in the file are AES ciphertext and
				// are decrypted here. Anything thrown aborts the whole load through the handlers
				// below.
				if (ClientConfiguration.IS_PASSWORD_CRYTO) {
					ui.setUserPw(AES.decrypt(Util.AES_KEY, passwd));
					ui.setCertPw(AES.decrypt(Util.AES_KEY, certPasswd));
				} else {
					ui.setUserPw(passwd);
					ui.setCertPw(certPasswd);
				}
				ui.setBizRegno(corpNo);
				ui.setCertDn(certDn);

				users.put(userId, ui);
				userList.add(userId);
			}
		} catch (FileNotFoundException e) {
			logger.error("User Info File is not found!!", e);
			throw e;
		} catch (Exception e) {
			logger.error("User Info File has an error!!", e);
			throw e;
		}
	}

	/**
	 * 파라미터값으로 UserInfoVO id 리턴
	 * 
	 * @param idx
	 *            UserInfoVO index(userList)
	 * @return UserInfoVO id
	 */
	public String getUserId(int idx) {
		// idx follows file order. An index outside 0..getUserCount()-1 throws
		// IndexOutOfBoundsException.
		return (String) userList.get(idx);
	}

	/**
	 * UserCount 리턴
	 * 
	 * @return UserCount
	 */

	public int getUserCount() {
		return userList.size();
	}

	/**
	 * 파라미터값으로 UserInfoView 객체 리턴
	 * 
	 * @param userStr
	 *            UserId
	 * @return UserInfo 객체
	 */
	public UserInfo getUserInfo(String userStr) {
		// Returns null for an unknown id. The getters and setters below dereference the entry
		// directly, so they throw NullPointerException for an unknown id.
		return (UserInfo) users.get(userStr);
	}

	/**
	 * 파라미터값으로 UserInfo의 UserPw 리턴
	 * 
	 * @param userStr
	 *            UserId
	 * @return UserPw
	 */
	public String getUserPw(String userStr) {
		return ((UserInfo) users.get(userStr)).getUserPw();
	}

	/**
	 * 파라미터값으로 UserInfo 의 UserPw Set
	 * 
	 * @param userStr
	 *            설정할 UserId
	 * @param userPasswd
	 *            설정할 UserPw
	 */
	public void setUserPw(String userStr, String userPasswd) throws Exception {
		// The argument is treated like the file value, so in crypto mode callers pass ciphertext.
		if (ClientConfiguration.IS_PASSWORD_CRYTO)
			((UserInfo) users.get(userStr)).setUserPw(AES.decrypt(Util.AES_KEY, userPasswd));
		else
			((UserInfo) users.get(userStr)).setUserPw(userPasswd);
	}

	/**
	 * 파라미터값으로 UserInfo 의 CertDn 리턴
	 * 
	 * @param userStr
	 *            UserId
	 * @return CertDn
	 */
	public String getCertDn(String userStr) {
		return ((UserInfo) users.get(userStr)).getCertDn();
	}

	/**
	 * 파라미터값으로 UserInfo 의 BizRegno 리턴
	 * 
	 * @param userStr
	 *            UserId
	 * @return BizRegno
	 */
	public String getBizRegno(String userStr) {
		return ((UserInfo) users.get(userStr)).getBizRegno();
	}

	/**
	 * 파라미터값으로 UserInfo 의 BizRegno Set
	 * 
	 * @param userStr
	 *            설정할 UserId
	 * @param bizRegno
	 *            설정할 BizRegno
	 */
	public void setBizRegno(String userStr, String bizRegno) {
		((UserInfo) users.get(userStr)).setBizRegno(bizRegno);
	}

	/**
	 * 파라미터값으로 UserInfo 의 CertExpireDate 리턴
	 * 
	 * @param userStr
	 *            UserId
	 * @return CertExpireDate
	 */
	public String getCertExpireDate(String userStr) {
		return ((UserInfo) users.get(userStr)).getCertExpireDate();
	}

	/**
	 * 파라미터값으로 UserInfo 의 CertExpireDate Set
	 * 
	 * @param userStr
	 *            설정할 UserId
	 * @param expireDate
	 *            설정할 CertExpireDate
	 */
	public void setCertExpireDate(String userStr, String expireDate) {
		((UserInfo) users.get(userStr)).setCertExpireDate(expireDate);
	}

	/**
	 * 파라미터값으로 UserInfo 의 CorpRegno 리턴
	 * 
	 * @param userStr
	 *            UserId
	 * @return CorpRegno
	 */
	public String getCorpRegno(String userStr) {
		return ((UserInfo) users.get(userStr)).getCorpRegno();
	}

	/**
	 * 파라미터값으로 UserInfo 의 CorpRegno Set
	 * 
	 * @param userStr
	 *            설정할 UserId
	 * @param corpRegno
	 *            설정할 CorpRegno
	 */
	public void setCorpRegno(String userStr, String corpRegno) {
		((UserInfo) users.get(userStr)).setCorpRegno(corpRegno);
	}

	/**
	 * 파라미터값으로 UserInfo 의 CertPasswd 리턴
	 * 
	 * @param userStr
	 *            UserId
	 * @return CertPasswd
	 */
	public String getCertPw(String userStr) {
		return ((UserInfo) users.get(userStr)).getCertPw();
	}

	/**
	 * 파라미터값으로 UserInfo 의 CertPw Set
	 * 
	 * @param userStr
	 *            설정할 UserId
	 * @param certPasswd
	 *            설정한 CertPw
	 */
	public void setCertPw(String userStr, String certPasswd) throws Exception {
		// Same rule as setUserPw: ciphertext is expected when IS_PASSWORD_CRYTO is on.
		if (ClientConfiguration.IS_PASSWORD_CRYTO)
			((UserInfo) users.get(userStr)).setCertPw(AES.decrypt(Util.AES_KEY, certPasswd));
		else
			((UserInfo) users.get(userStr)).setCertPw(certPasswd);
	}

}
