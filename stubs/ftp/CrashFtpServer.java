// A plain stand-in for the crash reports' FTP server, which is not rebuilt here: Apache FtpServer
// (org.apache.ftpserver:ftpserver-core, a test dependency in pom.xml) where assets/ftp_config.xml
// points, 127.0.0.1:2121, with the user forklift / forklift, whose writable home is the folder given.
// The app makes the crash/ folder there and stores its reports in it.
//   java -cp <ftpserver-core, ftplet-api, mina-core, slf4j-api> stubs/ftp/CrashFtpServer.java [home folder]
import java.io.File;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class CrashFtpServer {
    public static void main(String[] args) throws Exception {
        File home = new File(args.length > 0 ? args[0] : "/tmp/crash-ftp").getAbsoluteFile();
        home.mkdirs();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(2121);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("forklift");
        user.setPassword("forklift");
        user.setHomeDirectory(home.getPath());
        user.setAuthorities(List.of(new WritePermission()));
        factory.getUserManager().save(user);
        FtpServer server = factory.createServer();
        server.start();
        System.out.println("FTP on 127.0.0.1:2121, forklift / forklift, home " + home);
    }
}
