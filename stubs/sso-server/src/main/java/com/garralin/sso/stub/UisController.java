package com.garralin.sso.stub;

import static com.garralin.sso.stub.StubSessions.check;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garralin.sso.client.constant.SystemConstant;
import com.garralin.sso.client.rpc.Result;
import com.garralin.sso.client.rpc.RpcOplog;
import com.garralin.sso.client.rpc.RpcSysMenu;
import com.garralin.sso.client.rpc.RpcSysOrganization;
import com.garralin.sso.client.rpc.RpcSysRegion;
import com.garralin.sso.client.rpc.RpcSysRole;
import com.garralin.sso.client.rpc.RpcSysSubFunction;
import com.garralin.sso.client.rpc.RpcSysSystem;
import com.garralin.sso.client.rpc.RpcSysSystemConsult;
import com.garralin.sso.client.rpc.RpcSysTenant;
import com.garralin.sso.client.rpc.RpcSysTheme;
import com.garralin.sso.client.rpc.RpcSysUser;
import com.garralin.sso.client.rpc.RpcSysUserRegister;
import com.garralin.sso.client.rpc.RpcSystemInfoDTO;
import com.garralin.sso.client.rpc.RpcUserOnlineStatDTO;
import com.garralin.sso.client.rpc.RpcUserSystem;
import com.garralin.sso.client.rpc.SsoUser;
import com.garralin.sso.server.session.AccessTokenManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in's user, organisation, role, system, registration, log, image and forwarding paths
 * (stubs/sso-server), computed from the seed data and the request's token.
 */
@RestController
public class UisController {

    private static final Logger log = LoggerFactory.getLogger(UisController.class);

    @Autowired
    private StubSessions sessions;
    @Autowired
    private SeedData seedData;
    @Autowired
    private AccessTokenManager accessTokenManager;

    private final List<RpcOplog> oplogs = new CopyOnWriteArrayList<>();
    private final List<RpcSysSystemConsult> consults = new CopyOnWriteArrayList<>();

    @RequestMapping("/user/findOne")
    public Result<RpcSysUser> findOne(@RequestParam("userId") String userId) {
        sessions.currentContent();
        StubUser user = seedData.user(u -> u.getId().equals(userId));
        check(user != null, "用户不存在");
        return Result.createSuccess(BeanUtil.copyProperties(user, RpcSysUser.class));
    }

    @RequestMapping("/user/queryUserInfo")
    public Result<RpcSysUser> queryUserInfo() {
        return Result.createSuccess(BeanUtil.copyProperties(sessions.currentUser(), RpcSysUser.class));
    }

    @RequestMapping("/user/update")
    public Result<Void> update(@RequestBody RpcSysUser sysUser) {
        StubUser user = sessions.currentUser();
        user.setName(StrUtil.blankToDefault(sysUser.getName(), user.getName()));
        user.setEmail(StrUtil.blankToDefault(sysUser.getEmail(), user.getEmail()));
        user.setTel(StrUtil.blankToDefault(sysUser.getTel(), user.getTel()));
        return Result.createSuccess();
    }

    @RequestMapping("/user/changePwd")
    public Result<Void> changePwd(@RequestParam("oldPassword") String oldPassword,
            @RequestParam("newPassword") String newPassword) {
        StubUser user = sessions.currentUser();
        check(user.getPassword().equals(oldPassword), "原密码错误");
        setPassword(user, newPassword);
        return Result.createSuccess();
    }

    @RequestMapping("/user/modifyPassword")
    public Result<Void> modifyPassword(@RequestParam("phoneNum") String phoneNum,
            @RequestParam("verifyCode") String verifyCode, @RequestParam("verifyCodeUid") String verifyCodeUid,
            @RequestParam("password") String password) {
        StubUser user = sessions.currentUser();
        check(user.getTel().equals(phoneNum), "手机号与当前用户不符");
        sessions.checkSms(verifyCodeUid, phoneNum, verifyCode);
        setPassword(user, password);
        return Result.createSuccess();
    }

    @RequestMapping("/user/queryList")
    public Result<List<RpcSysUser>> queryList(@RequestParam(value = "filterParam", required = false) String word) {
        sessions.currentContent();
        return Result.createSuccess(seedData.users().stream()
                .filter(u -> StrUtil.isBlank(word) || StrUtil.contains(u.getName() + "|" + u.getAccount() + "|"
                        + u.getTel(), word))
                .map(u -> BeanUtil.copyProperties(u, RpcSysUser.class)).collect(Collectors.toList()));
    }

    @RequestMapping("/user/queryCount")
    public Result<RpcUserOnlineStatDTO> queryCount() {
        sessions.currentContent();
        List<SsoUser> onlineUsers = accessTokenManager.getOnlineUsers();
        RpcUserOnlineStatDTO dto = new RpcUserOnlineStatDTO();
        dto.setOnlineCount(onlineUsers.size());
        dto.setOnlineUsers(onlineUsers);
        return Result.createSuccess(dto);
    }

    @RequestMapping("/user/getCurUserRealTel")
    public Result<String> curUserTel() {
        return Result.createSuccess(sessions.currentUser().getTel());
    }

    @RequestMapping("/user/validSecure")
    public Result<Boolean> validSecure() {
        return Result.createSuccess(sessions.currentUser().isMustResetPassword());
    }

    @RequestMapping("/user/getUserSystems")
    public Result<List<RpcUserSystem>> userSystems() {
        String tenantId = sessions.currentUser().getTenantId();
        return Result.createSuccess(seedData.list("systems", JSONObject.class).stream()
                .filter(s -> tenantOf(s, tenantId)).map(s -> s.toJavaObject(RpcUserSystem.class))
                .collect(Collectors.toList()));
    }

    @RequestMapping("/organization/queryTree")
    public Result<List<RpcSysOrganization>> orgTree(@RequestParam(value = "filterParam", required = false) String word) {
        sessions.currentContent();
        return Result.createSuccess(SeedData.tree(seedData.list("organizations", RpcSysOrganization.class), "0", word));
    }

    @RequestMapping("/organization/queryList")
    public Result<List<RpcSysOrganization>> orgList(@RequestParam(value = "filterParam", required = false) String word) {
        sessions.currentContent();
        return Result.createSuccess(SeedData.filter(seedData.list("organizations", RpcSysOrganization.class), word));
    }

    @RequestMapping("/role/queryTree")
    public Result<List<RpcSysRole>> roleTree(@RequestParam(value = "filterParam", required = false) String word) {
        sessions.currentContent();
        return Result.createSuccess(SeedData.tree(seedData.list("roles", RpcSysRole.class), "0", word));
    }

    @RequestMapping("/role/list")
    public Result<List<RpcSysRole>> roleList(@RequestParam(value = "filterParam", required = false) String word) {
        sessions.currentContent();
        return Result.createSuccess(SeedData.filter(seedData.list("roles", RpcSysRole.class), word));
    }

    @RequestMapping("/role/users")
    public Result<List<RpcSysUser>> roleUsers(@RequestParam(value = "roleId", required = false) String roleIds) {
        sessions.currentContent();
        List<String> wanted = StrUtil.split(StrUtil.nullToEmpty(roleIds), ',', true, true);
        return Result.createSuccess(seedData.users().stream()
                .filter(u -> StrUtil.split(u.getRoleIds(), ',').stream().anyMatch(wanted::contains))
                .map(u -> BeanUtil.copyProperties(u, RpcSysUser.class)).collect(Collectors.toList()));
    }

    @RequestMapping("/system/querySubFunctions")
    public Result<List<RpcSysSubFunction>> subFunctions(@RequestParam("menuId") String menuId) {
        return Result.createSuccess(subFunctionsOf(menuId));
    }

    @RequestMapping("/system/querySubFunctionTree")
    public Result<List<RpcSysSubFunction>> subFunctionTree(@RequestParam("menuId") String menuId) {
        return Result.createSuccess(SeedData.tree(subFunctionsOf(menuId), "0", null));
    }

    @RequestMapping("/system/queryUserSystemMenus")
    public Result<List<RpcSysMenu>> userSystemMenus(@RequestParam("systemId") String systemId,
            @RequestParam("tenantId") String tenantId) {
        sessions.currentContent();
        JSONObject system = system(s -> s.getString("id").equals(systemId));
        check(tenantOf(system, tenantId), "租户无此系统");
        return Result.createSuccess(menus("menus", systemId));
    }

    @RequestMapping("/system/queryInfoByKey")
    public Result<RpcSystemInfoDTO> infoByKey(@RequestParam("systemKey") String systemKey) {
        JSONObject system = system(s -> s.getString("systemKey").equals(systemKey));
        RpcSystemInfoDTO dto = new RpcSystemInfoDTO();
        dto.setSystem(system.toJavaObject(RpcSysSystem.class));
        dto.setTheme(system.getObject("theme", RpcSysTheme.class));
        dto.setMenu(menus("menus", system.getString("id")));
        dto.setUCenterMenu(menus("uCenterMenu", system.getString("id")));
        return Result.createSuccess(dto);
    }

    @RequestMapping("/system/querySystemTenants")
    public Result<List<RpcSysTenant>> systemTenants(@RequestParam("systemId") String systemId) {
        return Result.createSuccess(seedData.list("tenants", JSONObject.class).stream()
                .filter(t -> t.getString("systemId").equals(systemId)).map(t -> t.toJavaObject(RpcSysTenant.class))
                .collect(Collectors.toList()));
    }

    @RequestMapping("/system/saveSystemConsult")
    public Result<Void> saveConsult(@RequestBody RpcSysSystemConsult consult) {
        system(s -> s.getString("systemKey").equals(consult.getSystemKey()));
        check(StrUtil.isNotBlank(consult.getContent()), "咨询内容不能为空");
        consult.setId(IdUtil.fastSimpleUUID());
        consults.add(consult);
        log.info("system consult: {}", JSON.toJSONString(consult));
        return Result.createSuccess();
    }

    @RequestMapping("/tenant/checkTenantAdmin")
    public Result<Boolean> checkTenantAdmin() {
        String userId = sessions.currentUser().getId();
        return Result.createSuccess(seedData.list("tenants", RpcSysTenant.class).stream()
                .anyMatch(t -> userId.equals(t.getAdminUserId())));
    }

    @RequestMapping("/register/checkAccoutRepeat")
    public Result<Boolean> accoutRepeat(@RequestParam("accout") String accout) {
        return Result.createSuccess(seedData.user(u -> u.getAccount().equals(accout)) != null);
    }

    @RequestMapping("/register/checkTelRepeat")
    public Result<Boolean> telRepeat(@RequestParam("tel") String tel) {
        return Result.createSuccess(seedData.user(u -> u.getTel().equals(tel)) != null);
    }

    @RequestMapping("/register/registerUser")
    public Result<String> register(@RequestBody RpcSysUserRegister register) {
        check(StrUtil.isAllNotBlank(register.getAccount(), register.getPassword(), register.getTel()),
                "账号、密码、手机号不能为空");
        check(!accoutRepeat(register.getAccount()).getData(), "账号已存在");
        check(!telRepeat(register.getTel()).getData(), "手机号已存在");
        StubUser user = BeanUtil.copyProperties(register, StubUser.class);
        user.setId(IdUtil.fastSimpleUUID());
        user.setUserCatalog(3);
        user.setRoleIds("");
        seedData.users().add(user);
        return Result.createSuccess(user.getId());
    }

    @RequestMapping("/register/queryOrgTree")
    public Result<List<RpcSysOrganization>> registerOrgTree(
            @RequestParam(value = "filterParam", required = false) String word) {
        return Result.createSuccess(SeedData.tree(seedData.list("organizations", RpcSysOrganization.class), "0", word));
    }

    @RequestMapping("/register/queryRegionTree")
    public Result<List<RpcSysRegion>> regionTree(@RequestParam(value = "filterParam", required = false) String word) {
        return Result.createSuccess(SeedData.tree(seedData.list("regions", RpcSysRegion.class), "0", word));
    }

    @RequestMapping("/syslog/addOne")
    public Result<Void> addOplog(@RequestBody RpcOplog oplog) {
        return keep(oplog);
    }

    @RequestMapping("/syslog/addMenuOplog")
    public Result<Void> addMenuOplog(RpcOplog oplog) {
        check(StrUtil.isNotBlank(oplog.getMenuId()), "菜单不能为空");
        system(s -> s.getString("systemKey").equals(oplog.getSystemKey()));
        return keep(oplog);
    }

    @RequestMapping("/images/{id}")
    public void image(@PathVariable("id") String id, HttpServletResponse response) throws IOException {
        JSONObject image = seedData.list("images", JSONObject.class).stream()
                .filter(i -> i.getString("id").equals(id)).findFirst().orElse(null);
        if (image == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        response.setContentType(image.getString("contentType"));
        response.getOutputStream().write(Base64.decode(image.getString("data")));
    }

    /**
     * /jckj/api/** is answered by the stand-in's own path after that prefix
     */
    @RequestMapping(SystemConstant.FORWARD_JCJK_URL + "/**")
    public void forward(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        String path = request.getRequestURI().substring(request.getContextPath().length());
        request.getRequestDispatcher(StrUtil.removePrefix(path, SystemConstant.FORWARD_JCJK_URL))
                .forward(request, response);
    }

    private void setPassword(StubUser user, String password) {
        check(StrUtil.isNotBlank(password), "新密码不能为空");
        user.setPassword(password);
        user.setMustResetPassword(false);
    }

    private Result<Void> keep(RpcOplog oplog) {
        oplog.setUserId(sessions.currentUser().getId());
        oplogs.add(oplog);
        log.info("oplog: {}", JSON.toJSONString(oplog));
        return Result.createSuccess();
    }

    private JSONObject system(java.util.function.Predicate<JSONObject> condition) {
        JSONObject system = seedData.list("systems", JSONObject.class).stream().filter(condition).findFirst()
                .orElse(null);
        check(system != null, "系统不存在");
        return system;
    }

    private static boolean tenantOf(JSONObject system, String tenantId) {
        return Arrays.asList(system.getString("tenantIds").split(",")).contains(tenantId);
    }

    private List<RpcSysMenu> menus(String name, String systemId) {
        return SeedData.tree(seedData.list(name, RpcSysMenu.class).stream()
                .filter(m -> m.getSystemId().equals(systemId)).collect(Collectors.toList()), "0", null);
    }

    private List<RpcSysSubFunction> subFunctionsOf(String menuId) {
        return seedData.list("subFunctions", RpcSysSubFunction.class).stream()
                .filter(f -> f.getMenuId().equals(menuId)).collect(Collectors.toList());
    }
}
