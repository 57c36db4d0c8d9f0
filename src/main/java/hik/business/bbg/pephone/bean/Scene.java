package hik.business.bbg.pephone.bean;


/**
 * A patrol scene that pictures are filed under.
 */
public class Scene {
    private String uuid;
    private String name;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
