package listeners;

import app.melrevex.PdnsdRunner;
import master.ds.app.service.UDPService;

public class ServiceHolder implements PdnsdRunner.Listener {
    public final UDPService service;

    public ServiceHolder(UDPService service) {
        this.service = service;
    }
}
