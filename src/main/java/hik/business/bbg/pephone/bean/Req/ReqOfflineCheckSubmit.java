package hik.business.bbg.pephone.bean.Req;

//离线问题核实
public class ReqOfflineCheckSubmit {
}
