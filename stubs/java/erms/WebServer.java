package erms;

import com.fendetra.web.RoleBasedService;
import com.fendetra.web.ServiceManager;

import java.net.InetSocketAddress;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Stand-in for the servlet container that hosts the web framework: Jetty with JSP serves
 * src/main/webapp on 127.0.0.1, with the classes and settings from the classpath;
 * it registers the example's MEMBER_SERVICE (users of role NORMAL).
 */
public class WebServer {

	public static Server start(int port) throws Exception {
		ServiceManager.getInstance().put("MEMBER_SERVICE", new RoleBasedService("NORMAL", "member"));
		Server server = new Server(new InetSocketAddress("127.0.0.1", port));
		WebAppContext context = new WebAppContext("src/main/webapp", "/");
		context.setParentLoaderPriority(true);
		context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
		context.addBean(new ServletContextHandler.Initializer(context, new JettyJasperInitializer()), true);
		server.setHandler(context);
		server.start();
		return server;
	}

	/** Port in the first argument, 8080 without one. */
	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).join();
	}
}
