/*
 * Enforces RequireAuth before calls on Spring-proxied beans. Both advices delegate to execute. It
 * takes the method's annotation in preference to the declaring class's, reads the logged-in
 * SsoUser from CommonLoginUserUtil, and throws RuntimeException when the user's catalog falls
 * short of the required level. Only the no-user case also writes a JSON NEEDLOGIN body to the
 * current response before throwing.
 */
package com.garralin.sso.client.aspect;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.garralin.sso.client.annotation.RequireAuth;
import com.garralin.sso.client.client.impl.TenantClientImpl;
import com.garralin.sso.client.enums.RoleLevelEnum;
import com.garralin.sso.client.rpc.SsoUser;
import com.garralin.sso.client.util.CommonLoginUserUtil;
import com.garralin.sso.client.util.HttpServletUtil;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

/**
 * Registered only when SystemConstant.IS_SERVER evaluates to false.
 */
@Aspect
@Service
@ConditionalOnExpression("#{!T(com.garralin.sso.client.constant.SystemConstant).IS_SERVER}")
public class RequireAuthAspect {

	private static final Logger log = LoggerFactory.getLogger(RequireAuthAspect.class);

	@Autowired
	TenantClientImpl tenantClientImpl;

	/**
	 * 切点
	 */
	@Pointcut("@within(com.garralin.sso.client.annotation.RequireAuth)")
	public void authClassPointCut() {}

	/**
	 * 带参数是类名的注解时，匹配类中的所有方法
	 *
	 * @param joinPoint
	 */
	@Before("authClassPointCut()")
	public void beforeClassExec(JoinPoint joinPoint) {
		execute(joinPoint);
	}

	/**
	 * 切点
	 */
	@Pointcut("@annotation(com.garralin.sso.client.annotation.RequireAuth)")
	public void authMethodPointCut() {}

	@Before("authMethodPointCut()")
	public void beforeMethodExec(JoinPoint joinPoint) {

		execute(joinPoint);

	}

	/**
	 * 执行操作
	 * 
	 * @param joinPoint
	 */
	private void execute(JoinPoint joinPoint) {

		RequireAuth requireAuth = getAnnotationAuth(joinPoint);
		// A missing annotation or level None lets the call proceed unchecked.
		if (requireAuth == null || requireAuth.roleLevel() == RoleLevelEnum.None) {
			return;
		}

		// 当前账户是否存在
		SsoUser sysUser = CommonLoginUserUtil.getUser();
		if (sysUser == null) {
			// The body is written first, and the exception then stops the target method.
			markLoginResponse("用户无权限访问"); // 未登录拦截
			throw new RuntimeException("用户无权限访问");
		}

		// 切换判断: 租户管理员校验通过后继续进行普通用户校验
		switch (requireAuth.roleLevel()) {
			case superAdmin:// 系统管理超管权限
				// Requires an exact match with the superAdmin catalog value; any other catalog is
				// refused.
				if (sysUser.getUserCatalog().equals(RoleLevelEnum.superAdmin.getValue())) {
					break;
				} else {
					throw new RuntimeException("用户无权限访问,需系统管理员权限");
				}
			case tenantAdmin:// 租户管理超管权限
				// A larger level number counts as less privileged, so a catalog ranked below
				// tenantAdmin is refused here. A catalog that ranks high enough must still pass
				// the remote isTenantAdmin check.
				if (RoleLevelEnum.getEnumByValue(sysUser.getUserCatalog()).getLevel() > RoleLevelEnum.tenantAdmin.getLevel()) {
					throw new RuntimeException("用户无权限访问,需管理员权限");
				}
				else if(!tenantClientImpl.isTenantAdmin()){
					throw new RuntimeException("用户无权限访问,需管理员权限");
				}
			// Reached directly for commonUser, and by fall-through from tenantAdmin because that
			// case has no break.
			case commonUser:// 普通用户
				if (RoleLevelEnum.getEnumByValue(sysUser.getUserCatalog()).getLevel() > RoleLevelEnum.commonUser.getLevel()) {
					throw new RuntimeException("游客无访问权限");
				}
				break;
			case None:
			default:
				break;
		}
	}

	/**
	 * 获取注解的信息
	 * 
	 * @param joinPoint
	 * @return
	 */
	private RequireAuth getAnnotationAuth(JoinPoint joinPoint) {
		MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();

		Method method = methodSignature.getMethod();
		RequireAuth requireAuth = null;
		if (method != null) {
			requireAuth = method.getAnnotation(RequireAuth.class);
		}

		// The method's annotation wins; the class annotation is read only when the method has
		// none.
		if (requireAuth != null) {
			return requireAuth;
		}

		// getDeclaringType is the class that declares the method, which for an inherited method is
		// not the runtime target's class.
		Class<?> classTarget = methodSignature.getDeclaringType();
		if (classTarget != null) {
			requireAuth = classTarget.getAnnotation(RequireAuth.class);
		}

		return requireAuth;
	}

	/**
	 * 登录响应
	 * 
	 * @param msg
	 */
	private void markLoginResponse(String msg) {

		try {

			HttpServletResponse response = HttpServletUtil.getResponse();
			// The status stays 200, and callers detect the login requirement from code 2100 and
			// status NEEDLOGIN in the body.
			response.setStatus(HttpStatus.OK.value());
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			response.setHeader("Cache-Control", "no-cache, must-revalidate");
			JSONObject baseResponse = new JSONObject();
			baseResponse.put("code", 2100);
			baseResponse.put("status", "NEEDLOGIN");
			baseResponse.put("message", "无效token或token已过期");
			// An empty msg keeps the default invalid-or-expired-token message.
			if (StrUtil.isNotEmpty(msg)) {
				baseResponse.put("message", msg);
			}
			String jsonResult = JSON.toJSONString(baseResponse, SerializerFeature.WriteNullStringAsEmpty);
			response.getOutputStream().write(jsonResult.getBytes(StandardCharsets.UTF_8));
			response.flushBuffer();
		} catch (Exception exception) {
			// Any write failure is rethrown unchecked, wrapping the cause.
			throw new RuntimeException(exception);
		}
	}

}
