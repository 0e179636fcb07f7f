/*
 * Hands out a RequestEntryIF: getRequestEntry checks the shared NetworkManager's demo flag, yet
 * builds a new RealUserRequestEntry on both branches.
 */
package cn.torderix.mobile.weiwang.zhttp;

public class ServiceFactory {
    static RequestEntryIF demoUser ;
    static RequestEntryIF realUser ;

    static NetworkManager manager = NetworkManager.getInstance();

    public static RequestEntryIF getRequestEntry(){
        if(manager.isDemo()){
            return new RealUserRequestEntry() ;
        }else{
            return new RealUserRequestEntry() ;
        }
    }
}
